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

	/**
	 * The name of an event's time zone (its EVENT_TIMEZONE id) at the given time, daylight time
	 * included, in the phone's language; "" for no zone.
	 */
	public static String getTimeZone4SystemCalendar(android.content.Context context, String timezone, long time) {
		if (timezone == null || timezone.length() == 0) {
			return "";
		}
		java.util.TimeZone zone = java.util.TimeZone.getTimeZone(timezone);
		return zone.getDisplayName(zone.inDaylightTime(new java.util.Date(time)), java.util.TimeZone.LONG,
				java.util.Locale.getDefault());
	}

	/** Same as getTimeZone4SystemCalendar (the calendar provider before Android 4). */
	public static String getTimeZone4SystemCalendar4under4(android.content.Context context, String timezone, long time) {
		return getTimeZone4SystemCalendar(context, timezone, time);
	}
}
