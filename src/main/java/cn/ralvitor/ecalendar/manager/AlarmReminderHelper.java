package cn.ralvitor.ecalendar.manager;

/** SKELETON-F1 */
public class AlarmReminderHelper {
}
