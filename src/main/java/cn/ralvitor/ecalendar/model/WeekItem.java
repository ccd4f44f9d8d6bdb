package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class WeekItem {
	public boolean selected;
}
