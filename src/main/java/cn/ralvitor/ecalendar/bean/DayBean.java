package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * One day cell of the month widget with the events that fall on it.
 */
public class DayBean {
	public int day;
	public ArrayList<ScheduleEvent> events = new ArrayList<ScheduleEvent>();
	public int year;
	public int month;
	public int date;
	public int eventCount;

	/** Adds an event of the app unless one with its id is already in the day; true when added. */
	public boolean addEvent(ScheduleEvent event) {
		for (ScheduleEvent e : events) {
			if (TextUtils.isEmpty(e.sysEventId) && e.id == event.id) {
				return false;
			}
		}
		events.add(event);
		return true;
	}
}
