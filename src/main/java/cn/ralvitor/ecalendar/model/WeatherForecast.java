package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.DayWeatherItem;

/**
 * The forecast of one day with its icon and description, as the weather date view shows it.
 */
public class WeatherForecast extends DayWeatherItem {
	public String iconCode = "";
	public String weatherDescription = "";
}
