package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.model.WeatherForecast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * The weather of one city as the weather screens and widgets show it. It is kept in the city
 * table's content column as the JSON string toJson writes; parse reads it back.
 */
public class WeatherData {
	public ArrayList<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
	public String weatherCode = "";
	public String weatherText = "";
	public String temperature = "";
	public String cityName = "";
	public String cityKey = "";
	public long updateTime;
	public ArrayList<DailyForecast> days = new ArrayList<DailyForecast>();
	public String weatherDesc = "";
	public String weatherIcon = "";
	public String currentTemp = "";
	public ArrayList<DayWeatherItem> forecastList = new ArrayList<DayWeatherItem>();
	public WeatherForecast today;
	public long lastUpdateTime;
	public String cityId = "";
	public int status;
	public AqiInfo aqiInfo;
	public ArrayList<IndexItem> indexItems = new ArrayList<IndexItem>();
	public String windSpeed = "";
	public String windDirection = "";
	public String humidity = "";
	public AqiInfo airQuality;
	public AlarmWarning alarm;
	public String description = "";
	public String extraInfo = "";
	public String condition = "";
	public String iconCode = "";
	public ArrayList<ForecastItem> hourlyForecasts = new ArrayList<ForecastItem>();
	public ArrayList<DailyForecast> dailyForecasts = new ArrayList<DailyForecast>();

	/** The weather as the JSON string kept in the city table. */
	public String toJson() {
		return new Gson().toJson(this);
	}

	/** Reads a string written by toJson; an empty or unreadable string leaves the fields as they are. */
	public void parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		WeatherData o;
		try {
			o = new Gson().fromJson(json, WeatherData.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		if (o == null) {
			return;
		}
		forecasts = o.forecasts;
		weatherCode = o.weatherCode;
		weatherText = o.weatherText;
		temperature = o.temperature;
		cityName = o.cityName;
		cityKey = o.cityKey;
		updateTime = o.updateTime;
		days = o.days;
		weatherDesc = o.weatherDesc;
		weatherIcon = o.weatherIcon;
		currentTemp = o.currentTemp;
		forecastList = o.forecastList;
		today = o.today;
		lastUpdateTime = o.lastUpdateTime;
		cityId = o.cityId;
		status = o.status;
		aqiInfo = o.aqiInfo;
		indexItems = o.indexItems;
		windSpeed = o.windSpeed;
		windDirection = o.windDirection;
		humidity = o.humidity;
		airQuality = o.airQuality;
		alarm = o.alarm;
		description = o.description;
		extraInfo = o.extraInfo;
		condition = o.condition;
		iconCode = o.iconCode;
		hourlyForecasts = o.hourlyForecasts;
		dailyForecasts = o.dailyForecasts;
	}
}
