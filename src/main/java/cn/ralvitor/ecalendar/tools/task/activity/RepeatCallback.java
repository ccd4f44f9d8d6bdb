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
        // The picker's weekday row (5) is the weekly repeat, stored as cycle 3 on the weekday bits;
        // "Every day" (4) is stored as the weekly repeat on every day (127), as daily is stored.
        activity.task.cycle = repeatType == 5 || repeatType == 4 ? 3 : repeatType;
        activity.task.cycleWeek = repeatType == 4 ? 127 : dayValue;
        if (repeatType == 3) {
            // "Every week" repeats on the start day's weekday, as weekday bits: Monday 64 ... Sunday 1.
            Calendar start = Calendar.getInstance();
            start.set(activity.task.startYear, activity.task.startMonth - 1, activity.task.startDate);
            activity.task.cycleWeek = 1 << (6 - (start.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        }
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
