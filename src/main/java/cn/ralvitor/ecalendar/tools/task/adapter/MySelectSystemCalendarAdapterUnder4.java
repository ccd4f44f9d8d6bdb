package cn.ralvitor.ecalendar.tools.task.adapter;

/**
 * Change flags of the system calendar selection before API 14, read by the task lists.
 */
public class MySelectSystemCalendarAdapterUnder4 {
    /** Set when the selection changed; MyTaskActivity reloads the list once. */
    public static boolean isChangeState4Under4 = false;
    /** Set when the selection changed; the task list clears its system calendar cache once. */
    public static boolean isShow4Under4 = false;
}
