package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.a.AlarmWarning;
import cn.ralvitor.ecalendar.bean.AqiInfo;
import java.util.ArrayList;

/**
 * TODO doc
 */
public class WeatherData {
	public ArrayList<String> forecasts = new ArrayList<String>();
	public int weatherCode;
	public String weatherText = "";
	public String temperature = "";
	public String cityName = "";
	public String cityKey = "";
	public String updateTime = "";
	public ArrayList<String> days = new ArrayList<String>();
	public String weatherDesc = "";
	public String weatherIcon = "";
	public String currentTemp = "";
	public ArrayList<String> forecastList = new ArrayList<String>();
	public String today = "";
	public String lastUpdateTime = "";
	public String cityId = "";
	public int status;
	public AqiInfo aqiInfo;
	public ArrayList<String> indexItems = new ArrayList<String>();
	public String windSpeed = "";
	public String windDirection = "";
	public String humidity = "";
	public String airQuality = "";
	public AlarmWarning alarm;
	public String description = "";
	public String extraInfo = "";
	public String condition = "";
	public int iconCode;
	public ArrayList<String> hourlyForecasts = new ArrayList<String>();
	public ArrayList<String> dailyForecasts = new ArrayList<String>();

	public void parse(String p0) {
		// TODO
	}
}
