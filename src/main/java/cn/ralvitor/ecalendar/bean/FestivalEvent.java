package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class FestivalEvent {
	public int cycleType;
	public String year = "";
	public String month = "";
	public String date = "";
	public String cycleValue = "";
	public String hour = "";
	public String minute = "";
	public int calendarType;
	public String data = "";
}
