package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Selects one of the three time tabs of AddTaskActivity.
 */
final class TimeTabClickListener implements View.OnClickListener {
    final AddTaskActivity activity;
    final int index;

    TimeTabClickListener(AddTaskActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.timeType = index;
        activity.refreshTimeTabs();
    }
}
