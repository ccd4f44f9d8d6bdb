package cn.ralvitor.ecalendar.tools.systemcalendar;

/**
 * An event of the phone's system calendar, as the calendar beans and the task detail screens keep
 * it. (Written minimal by the data part; the system calendar part adds the members its screens use.)
 */
public class Event {
	public long id;
	public long calendarId;
	public String title = "";
	public String location = "";
	public String description = "";
	public int color;
	public boolean allDay;
	public boolean hasAlarm;
	public long startMillis;
	public long endMillis;
	/** Julian days of the start and the end. */
	public int startDay;
	public int endDay;
	public String timeZone = "";
	public String rruleStr = "";
	/** The calendar's (organizer's) name shown under shared events. */
	public String displayName = "";
	/** The event's own time zone as shown after its time, "" when it is the local one. */
	public String timeZone4display = "";
}
