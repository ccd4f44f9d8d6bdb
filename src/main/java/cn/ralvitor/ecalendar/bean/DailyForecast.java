package cn.ralvitor.ecalendar.bean;

/**
 * The forecast of one day: day and night weather, temperatures and wind.
 */
public class DailyForecast {
	public String icon = "";
	public String day = "";
	/** 0-based, as Calendar.MONTH. */
	public int month;
	public String dayCode = "";
	public String nightCode = "";
	public String dayWeather = "";
	public String nightWeather = "";
	public String wind = "";
	public String highTemp = "";
	public String lowTemp = "";
	public String high = "";
	public String low = "";
	public String weatherCode = "";
	public String date = "";
}
