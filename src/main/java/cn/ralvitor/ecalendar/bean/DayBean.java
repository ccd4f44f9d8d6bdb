package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class DayBean {
	public String day = "";
	public ArrayList<String> events = new ArrayList<String>();
	public String year = "";
	public String month = "";
	public int date;
	public int sysEventCount;
	public int eventCount;

	public boolean addSysEvent(CalendarEvent2 p0) {
		// TODO
	}

	public boolean addEvent(CalendarEvent2 p0) {
		// TODO
	}
}
