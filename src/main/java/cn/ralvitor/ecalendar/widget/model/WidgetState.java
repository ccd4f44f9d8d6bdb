package cn.ralvitor.ecalendar.widget.model;

/**
 * What myWidget_weather shows: clock, date, next reminder and the stored city's weather.
 * amPmMode: 0 for a 24-hour clock, 1 AM, 2 PM.
 */
public class WidgetState {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int amPmMode;
	public String reminderText = "";
	public String cityName = "";
	public String cityId = "";
	public String weatherDesc = "";
	public String windText = "";
	public String extraInfo = "";
	public String lowTemp = "";
	public String highTemp = "";
	public String condition = "";
	public String hintText = "";
	public int iconCode = 44;
}
