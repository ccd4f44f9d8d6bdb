package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class DayWeatherItem {
	public String day = "";
	public String highTemp = "";
	public String lowTemp = "";
	public String dayWindDirection = "";
	public String dayWindPower = "";
	public String nightWindDirection = "";
	public String nightWindPower = "";
	public String date = "";
	public String weatherText = "";
	public String weatherCode = "";
	public String nightTemp = "";
	public String dayTemp = "";
	public String weekday = "";
	public String low = "";
	public String high = "";
}
