package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class WeatherForecast {
	public String date = "";
	public String highTemp = "";
	public String lowTemp = "";
	public String icon = "";
	public String iconCode = "";
	public String weatherDescription = "";
}
