package cn.ralvitor.ecalendar.ui.picker;

/**
 * Told of the reminders confirmed in RemindBeforeDialog (one advance) or ReminderDialog (several
 * advances), each with its summary text. -1 means no reminder.
 */
public interface AlertPickerListener {
    void onPicked(long advance, String summary);

    void onTimesSelected(long[] advances, String summary);
}
