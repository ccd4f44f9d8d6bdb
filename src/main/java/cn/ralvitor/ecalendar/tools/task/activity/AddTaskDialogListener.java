package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * OK on the multi-day repeat warning: a multi-day task cannot repeat, so the repeat is cleared
 * and the picked range applied.
 */
final class AddTaskDialogListener implements View.OnClickListener {
    final AddTaskTimeSetListener listener;
    final boolean allDay;
    final int[] startDate;
    final int[] endDate;
    final int[] startTime;
    final int[] endTime;

    AddTaskDialogListener(AddTaskTimeSetListener listener, boolean allDay, int[] startDate,
            int[] endDate, int[] startTime, int[] endTime) {
        this.listener = listener;
        this.allDay = allDay;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        listener.activity.task.cycle = 0;
        listener.activity.task.repeatEndTime = 0;
        listener.activity.refreshRepeatText();
        listener.activity.setTime(allDay, startDate, endDate, startTime, endTime);
    }
}
