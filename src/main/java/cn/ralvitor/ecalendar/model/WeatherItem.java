package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class WeatherItem {
	public String date = "";
	public int highTemp;
	public int lowTemp;
	public String icon = "";
}
