package cn.ralvitor.ecalendar.data;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

/**
 * The weather of a city for the weather screens, widgets and services. The network and the city
 * cache are those of WeatherParser; the result is handed out as WeatherData.
 */
public class WeatherApi {

	/** The cached weather when it is fresh enough, else the weather from the server. */
	public static WeatherData loadWeather(Context context, String cityName, String cityKey) throws Exception {
		return WeatherData.from(WeatherParser.getWeatherBeanFromDbAndNet(context, cityName, cityKey, true));
	}

	/** The weather from the server (falling back to the cache when it cannot be reached). */
	public static WeatherData refreshWeather(Context context, String cityName, String cityKey) throws Exception {
		return WeatherData.from(WeatherParser.getWeatherDataFromNet(context, cityName, cityKey, true));
	}

	/** The cached weather of a city, or null when none is kept. */
	public static WeatherData getCachedWeather(Context context, String cityKey) {
		WeathersBean bean = WeatherParser.getWeatherBeanFromCacheDB(context, null, cityKey);
		return WeatherData.from(bean);
	}
}
