package cn.ralvitor.ecalendar.tools.task.util;

/**
 * One reminder of a system calendar event: minutes before the start and the reminder method
 * (CalendarContract.Reminders.METHOD_*).
 */
public class ReminderInfo {
    private final int minutes;
    private final int method;
    /** Whether the reminder has been acted on, for lists that tick reminders off. */
    public boolean isCompleted;

    private ReminderInfo(int minutes, int method) {
        this.minutes = minutes;
        this.method = method;
    }

    public static ReminderInfo create(int minutes, int method) {
        return new ReminderInfo(minutes, method);
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMethod() {
        return method;
    }
}
