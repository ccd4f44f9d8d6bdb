package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class CalendarDay {
	public String month = "";
	public String year = "";
	public int day;
	public int weatherCode;
	public String weatherText = "";
	public String weekOfYear = "";
	public int eventCount;
	public String currentTemp = "";
	public String nightTemp = "";
	public String dayTemp = "";
	public String festival = "";
	public ArrayList<String> events = new ArrayList<String>();
	public String weekNumber = "";
	public int weekday;
	public boolean isHoliday;
	public String lunarText = "";
	public int lunarDay;
	public String lunarMonthText = "";
	public int markType;
	public int iconId;
	public int dayOfWeek;
	public String label = "";
	public String labelColor = "";
	public int holidayType;

	public void addEvent(EventBean p0) {
		// TODO
	}

	public void sortEvents(ArrayList<CalendarEvent> p0) {
		// TODO
	}

	public void sortEvents(ArrayList p0) {
		// TODO
	}
}
