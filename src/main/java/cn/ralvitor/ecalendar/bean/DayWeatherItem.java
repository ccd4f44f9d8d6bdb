package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class DayWeatherItem {
	public String date = "";
	public String weatherText = "";
	public int weatherCode;
	public String nightTemp = "";
	public String dayTemp = "";
	public String weekday = "";
	public String low = "";
	public String high = "";
}
