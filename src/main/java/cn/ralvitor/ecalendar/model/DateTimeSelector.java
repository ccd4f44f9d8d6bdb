package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class DateTimeSelector {
	public String year = "";
	public String month = "";
	public String date = "";
	public String hour = "";
	public String minute = "";
	public String endYear = "";
	public String endMonth = "";
	public String endDate = "";
	public String endHour = "";
	public String endMinute = "";
	public String calendarType = "";
	public String isAllDay = "";

	public void parse(String p0) {
		// TODO
	}
}
