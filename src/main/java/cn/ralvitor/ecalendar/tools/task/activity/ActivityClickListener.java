/*
 * Click listener bound to the task activity. Its only action is to report the click to VdsAgent,
 * and it changes no activity state.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActivityClickListener implements View.OnClickListener {
    ActivityClickListener(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

}
