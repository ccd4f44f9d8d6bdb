package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class WeatherDisplayItem {
	public String day = "";
	public int highTemp;
	public int lowTemp;
}
