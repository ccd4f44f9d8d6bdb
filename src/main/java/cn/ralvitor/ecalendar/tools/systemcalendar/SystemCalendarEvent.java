package cn.ralvitor.ecalendar.tools.systemcalendar;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * An event of the phone's system calendar as the lists and detail screens hold it: its event and
 * calendar ids, times, colour, alarm and done state.
 */
public class SystemCalendarEvent extends CalendarEvent {
	public long eventId;
	public long calendarId;
	public long startMillis;
	public long endMillis;
	public long dtStart;
	public int color;
	public boolean hasAlarm;
	public boolean isCompleted;
	/** Julian day numbers of the first and last day (CalendarContract.Instances START_DAY/END_DAY). */
	public int startJulianDay;
	public int endJulianDay;
	/** The system event the record stands for; the record itself unless another one is set. */
	public SystemCalendarEvent sysEvent = this;
}
