package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Accept and refuse of TaskMessageDetailActivity send the answer; the panel itself takes the tap
 * so it does not reach the content below.
 */
final class ClickListener implements View.OnClickListener {
    final TaskMessageDetailActivity activity;

    ClickListener(TaskMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == activity.acceptButton) {
            activity.startDetailLoad(true);
        } else if (v == activity.refuseButton) {
            activity.startDetailLoad(false);
        }
    }
}
