package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.model.WeatherForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The weather of one city as the weather screens and widgets show it, made from the WeathersBean
 * that the weather cache keeps for the city.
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

	/**
	 * Reads the string the weather cache keeps for a city (the string form of WeathersBean); an
	 * empty string leaves the fields as they are.
	 */
	public void parse(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		WeathersBean bean = new WeathersBean();
		bean.stringToBean(content);
		fill(bean);
	}

	/** The weather of a WeathersBean. */
	public static WeatherData from(WeathersBean bean) {
		if (bean == null) {
			return null;
		}
		WeatherData data = new WeatherData();
		data.fill(bean);
		return data;
	}

	private void fill(WeathersBean b) {
		cityKey = !TextUtils.isEmpty(b.CacheKey) ? b.CacheKey : b.cityKey;
		cityId = cityKey;
		cityName = !TextUtils.isEmpty(b.cityName) ? b.cityName : b.city;
		updateTime = b.updatetime;
		lastUpdateTime = b.updatetime;
		currentTemp = b.wendu.replace("°C", "").replace("℃", "");
		temperature = currentTemp;
		weatherText = b.tianqi;
		weatherDesc = b.tianqi;
		description = b.tianqi;
		condition = b.tianqi;
		weatherCode = b.icon;
		weatherIcon = b.icon;
		iconCode = b.icon;
		humidity = b.shidu;
		windDirection = b.fengxiang;
		windSpeed = b.fengli;
		status = b.error == 1 ? 0 : 1;
		forecasts.clear();
		forecastList.clear();
		days.clear();
		dailyForecasts.clear();
		for (WeatherBean w : b.weatherList) {
			WeatherForecast f = new WeatherForecast();
			f.date = w.date;
			f.weekday = w.week;
			f.weatherText = w.daytype;
			f.weatherDescription = w.daytype;
			f.weatherCode = w.dayicon;
			f.icon = w.dayicon;
			f.iconCode = w.dayicon;
			f.high = w.high;
			f.low = w.low;
			f.highTemp = w.high;
			f.lowTemp = w.low;
			f.dayTemp = w.high;
			f.nightTemp = w.low;
			f.dayWindDirection = w.dayfx;
			f.dayWindPower = w.dayfl;
			f.nightWindDirection = w.nightfx;
			f.nightWindPower = w.nightfl;
			forecasts.add(f);
			forecastList.add(f);
			DailyForecast d = new DailyForecast();
			d.date = w.date;
			d.day = w.date.replaceAll("\\D", ""); // the day of the month, as the trend widget reads it
			try {
				// the feed's date reads "Dec 15"; the month goes 0-based, as the trend widget reads it
				Calendar c = Calendar.getInstance();
				c.setTime(new SimpleDateFormat("MMM", Locale.US).parse(w.date));
				d.month = c.get(Calendar.MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			d.high = w.high;
			d.low = w.low;
			d.highTemp = w.high;
			d.lowTemp = w.low;
			d.dayWeather = w.daytype;
			d.nightWeather = w.nighttype;
			d.dayCode = w.dayicon;
			d.nightCode = w.nighticon;
			d.weatherCode = w.dayicon;
			d.icon = w.dayicon;
			d.wind = w.dayfx + w.dayfl;
			days.add(d);
			dailyForecasts.add(d);
		}
		today = forecasts.isEmpty() ? null : forecasts.get(0);
		indexItems = new ArrayList<IndexItem>(b.zhishuList);
		if (b.alarmBean != null) {
			alarm = new AlarmWarning();
			alarm.alarmType = b.alarmBean.alarmType;
			alarm.alarmLevel = b.alarmBean.alarmDegree;
			alarm.publishTime = b.alarmBean.time;
			alarm.detail = b.alarmBean.detail;
			alarm.iconKey = b.alarmBean.imgUrl;
		} else {
			alarm = null;
		}
	}
}
