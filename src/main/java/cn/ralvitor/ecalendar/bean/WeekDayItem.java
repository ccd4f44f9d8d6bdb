package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class WeekDayItem {
	public boolean selected;
}
