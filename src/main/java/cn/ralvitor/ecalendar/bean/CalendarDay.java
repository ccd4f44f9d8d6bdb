package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One cell of the month and week views: the date, its lunar and holiday texts, the weather and
 * the events of the day.
 */
public class CalendarDay {
	public int date;
	public int weekDay;
	public int noteCount;
	public int iconType;
	public int month;
	public int year;
	public int day;
	public int weatherCode;
	public String weatherText = "";
	public int weekOfYear;
	public int eventCount;
	public String currentTemp = "";
	public String nightTemp = "";
	public String dayTemp = "";
	public String festival = "";
	public ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
	public int weekNumber;
	public int weekday;
	public boolean isHoliday;
	public String lunarText = "";
	public int lunarDay;
	public String lunarMonthText = "";
	/** The day's mark icon (0 travel, 1 date, 2 work, 3 sport); -1 none. */
	public int markType = -1;
	public int iconId;
	public int dayOfWeek;
	public String label = "";
	public String labelColor = "";
	public int holidayType;

	public Context context;

	public CalendarDay(Context context) {
		this.context = context;
	}

	public void addEvent(EventBean event) {
		events.add(event);
	}

	/** Orders a day's events: all-day ones first, then by start time. */
	public void sortEvents(ArrayList<? extends CalendarEvent> list) {
		Collections.sort(list, new Comparator<CalendarEvent>() {
			@Override
			public int compare(CalendarEvent a, CalendarEvent b) {
				if (a.isAllDay() != b.isAllDay()) {
					return a.isAllDay() ? -1 : 1;
				}
				int ta = a.hour * 60 + a.minute;
				int tb = b.hour * 60 + b.minute;
				if (ta != tb) {
					return ta < tb ? -1 : 1;
				}
				return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
			}
		});
	}
}
