package cn.ralvitor.ecalendar.bean;

/**
 * The weather of one day as the month view and widgets show it.
 */
public class DayWeatherItem extends DailyForecast {
	public String dayWindDirection = "";
	public String dayWindPower = "";
	public String nightWindDirection = "";
	public String nightWindPower = "";
	public String weatherText = "";
	public String nightTemp = "";
	public String dayTemp = "";
	public String weekday = "";
}
