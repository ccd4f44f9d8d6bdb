package cn.ralvitor.ecalendar.tools.systemcalendar;

/**
 * An event of the phone's system calendar, as the calendar beans and the task detail screens keep
 * it. (Written minimal by the data part; the system calendar part adds the members its screens use.)
 */
public class Event {
}
