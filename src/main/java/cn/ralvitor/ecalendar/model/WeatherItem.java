package cn.ralvitor.ecalendar.model;

/**
 * The weather of one day as the weather date view shows it.
 */
public class WeatherItem {
	public String date = "";
	public int highTemp;
	public int lowTemp;
	public String icon = "";
}
