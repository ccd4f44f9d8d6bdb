/*
 * Closes the system task settings screen on click, after VdsAgent records the click.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TaskSettingClickListener implements View.OnClickListener {
    final SystemTaskSettingActivity activity;

    TaskSettingClickListener(SystemTaskSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.activity.finish();
    }
}
