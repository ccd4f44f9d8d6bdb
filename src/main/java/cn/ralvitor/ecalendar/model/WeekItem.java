package cn.ralvitor.ecalendar.model;

/**
 * One weekday choice of the friend reminder screen.
 */
public class WeekItem {
	public boolean selected;
}
