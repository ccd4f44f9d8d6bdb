/*
 * Handles a selection in the priority menu. The last item marks the task done; any other item sets
 * the priority to its position. Either way the task is marked changed, an analytics event is
 * logged, the matching field is sent for a shared task that may be edited remotely, and
 * updateCompleteState(true) refreshes the view.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;

final class PriorityCallback implements OnItemSelectedListener {
    PriorityCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onItemSelected(int position, int count) {
        this.activity.isChanged = true;
        // With count 3, position 2 is the done item, while positions 0 and 1 become priority
        // values. The event labels position 0 as normal and any other position as high.
        if (position == count - 1) {
            this.activity.task.isDone = 1;
            CalendarUtils.showToast(this.activity.appContext, R.string.task_check1);
            EventTracker.onEvent("priority", "clickToDone");
            if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
                this.activity.saveChangedField("accomplish", "" + this.activity.task.isDone);
            }
        } else {
            this.activity.task.priority = position;
            EventTracker.onEvent("priority", position == 0 ? "clickToNormal" : "clickToHigh");
            if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
                this.activity.saveChangedField("priority", "" + this.activity.task.priority);
            }
        }

        this.activity.updateCompleteState(true);
    }
}
