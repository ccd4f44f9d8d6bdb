/*
 * OK handler of the confirmation dialog raised by TimeChangeCallback. It holds the values picked
 * there, reports the click, clears the task's four repeat fields and then applies the stored times
 * through applyTimeChange.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TimeConfirmClickListener implements View.OnClickListener {
    TimeConfirmClickListener(TimeChangeCallback timeChangeCallback, boolean allDay, int[] startTime, int[] endTime, int[] repeatStartTime, int[] repeatEndTime) {
        this.outer = timeChangeCallback;
        this.allDay = allDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatStartTime = repeatStartTime;
        this.repeatEndTime = repeatEndTime;
    }

    final TimeChangeCallback outer;
    final boolean allDay;
    final int[] startTime;
    final int[] endTime;
    final int[] repeatStartTime;
    final int[] repeatEndTime;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The repeat fields are zeroed before applyTimeChange, so the new span is set on a task that no
        // longer repeats.
        this.outer.activity.task.repeatType = 0;
        this.outer.activity.task.repeatValue = 0;
        this.outer.activity.task.repeatStopDate = 0;
        this.outer.activity.task.lastRepeatTime = 0;
        // The stored arrays and allDay flag are the ones captured when the dialog was shown, not
        // read again from the picker.
        TaskDetailAndEditActivity.applyTimeChange(this.outer.activity, this.allDay, this.startTime, this.endTime, this.repeatStartTime, this.repeatEndTime);
    }
}
