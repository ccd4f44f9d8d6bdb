/*
 * Click handler set on the positive "leave" button of the delete dialog when the user does not own
 * the task. It reports the click to the VdsAgent hook and then calls deleteCurrentTask on the menu
 * listener's host activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteCancelClickListener
implements View.OnClickListener {
    final MoreMenuItemClickListener listener;

    DeleteCancelClickListener(MoreMenuItemClickListener moreMenuListener) {
        this.listener = moreMenuListener;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        TaskDetailAndEditActivity.deleteCurrentTask(this.listener.host);
    }
}
