package cn.ralvitor.ecalendar.widget.data;

/**
 * What Widget_weather shows: clock, date, first event and the stored city's weather.
 * timeType: 0 for a 24-hour clock, 1 AM, 2 PM.
 */
public class WidgetWeatherData {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int timeType;
	public String taskDesc = "";
	public String cityName = "";
	public String cityKey = "";
	public String weatherDesc = "";
	public String wind = "";
	public String observeTime = "";
	public String lowTemp = "";
	public String highTemp = "";
	public String realtimeTemp = "";
	public String weatherTip = "";
	public int iconCode = 44;
}
