package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;

/**
 * Stores the reminders picked in AddTaskActivity. -1 alone means no reminder (remindType 0);
 * anything else gives remindType 2.
 */
final class ReminderAlertListener implements AlertPickerListener {
    final AddTaskActivity activity;

    ReminderAlertListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicked(long advance, String summary) {
        if (advance == -1) {
            activity.task.remindType = 0;
        } else {
            activity.task.remindType = 2;
            activity.task.advance = advance;
        }
        activity.refreshRemindText();
    }

    @Override
    public final void onTimesSelected(long[] advances, String summary) {
        if (advances.length == 1 && advances[0] == -1) {
            activity.task.remindType = 0;
        } else {
            activity.task.remindType = 2;
            activity.task.advances = advances;
            // the single advance keeps the earliest reminder, e.g. {300, 900} gives 900
            long max = advances[0];
            for (int i = 1; i < advances.length; i++) {
                if (advances[i] > max) {
                    max = advances[i];
                }
            }
            activity.task.advance = max;
        }
        activity.refreshRemindText();
    }
}
