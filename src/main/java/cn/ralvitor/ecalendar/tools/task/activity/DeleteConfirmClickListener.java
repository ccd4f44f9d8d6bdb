package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Positive button of the owner's delete dialog. It records the click, then deletes the host's
 * schedule.
 */
final class DeleteConfirmClickListener
implements View.OnClickListener {
    final MenuItemClickListener2 listener;

    DeleteConfirmClickListener(MenuItemClickListener2 menuItemClickListener2) {
        this.listener = menuItemClickListener2;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        TaskDetailAndEditActivity.deleteCurrentTask(this.listener.host);
    }
}
