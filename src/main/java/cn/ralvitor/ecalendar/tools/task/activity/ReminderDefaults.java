package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Reminders a new task starts with, as advances in seconds before the start.
 */
final class ReminderDefaults {
    private ReminderDefaults() {
    }

    /** One reminder 15 minutes (900 s) before the start. */
    static long[] getDefaultReminders() {
        return new long[] {900L};
    }
}
