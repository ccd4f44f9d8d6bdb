package cn.ralvitor.ecalendar.bean;

/**
 * A festival with its time, as the countdown view shows it.
 */
public class FestivalEvent {
	public int cycleType;
	public String year = "";
	public String month = "";
	public String date = "";
	public String cycleValue = "";
	public int hour;
	public int minute;
	public int calendarType;
	public String data = "";
}
