package cn.ralvitor.ecalendar.bean;

/**
 * The weather of one day as the trend widget draws it.
 */
public class WeatherDisplayItem {
	public String day = "";
	public int highTemp;
	public int lowTemp;
}
