/*
 * Click handler for the positive delete button of the delete dialog. It reports the click to the
 * VdsAgent hook and then calls deleteCurrentTask on the host activity reached through the menu
 * listener.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteConfirmClickListener
implements View.OnClickListener {
    final MoreMenuItemClickListener listener;

    DeleteConfirmClickListener(MoreMenuItemClickListener moreMenuListener) {
        this.listener = moreMenuListener;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        TaskDetailAndEditActivity.deleteCurrentTask(this.listener.host);
    }
}
