package cn.ralvitor.ecalendar.bean;

/**
 * One weekday choice of the reminder screens: its name and whether it is chosen.
 */
public class WeekDayItem {
	public String name = "";
	public boolean selected;
}
