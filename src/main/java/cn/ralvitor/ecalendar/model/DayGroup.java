package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;


/**
 * The records of one day in the past records list.
 */
public class DayGroup {
	public int year;
	public int month;
	public int date;
	public ArrayList<ScheduleItem> dataList = new ArrayList<ScheduleItem>();
}
