/*
 * Click listener for the vision detail screen; its only action is passing the click to VdsAgent,
 * leaving the view and the activity untouched.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VisionClickListener implements View.OnClickListener {
    final SystemDetailNewVisionActivity activity;

    VisionClickListener(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
