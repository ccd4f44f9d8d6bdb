package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.picker.DateCallback;

import java.util.Calendar;

/**
 * Stores the repeat picked in AddTaskActivity: the cycle, its day value, and the end of the
 * repeat (0 when it never stops).
 */
final class RepeatCallback implements DateCallback {
    final AddTaskActivity activity;

    RepeatCallback(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int repeatType, int dayValue, boolean neverStop, int[] stopDate) {
        ScheduleUtils.setRepeatType(activity.task, repeatType, dayValue);
        if (repeatType == 0 || neverStop) {
            activity.task.repeatEndTime = 0;
        } else {
            Calendar end = Calendar.getInstance();
            // the stop day is kept to its end, so the last repeat on it still counts
            end.set(stopDate[0], stopDate[1] - 1, stopDate[2], 23, 59, 59);
            activity.task.repeatEndTime = end.getTimeInMillis();
        }
        activity.refreshRepeatText();
    }
}
