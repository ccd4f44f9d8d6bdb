package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.data.WeatherApi;

/**
 * Fetches a city's weather from the server and tells the outcome on the main thread.
 */
final class WeatherFetchTask implements Runnable {
    final WeatherIconProvider owner;
    final Context context;
    final String cityName;
    final String cityKey;
    final WeatherUpdateListener listener;
    final Handler handler;

    WeatherFetchTask(WeatherIconProvider owner, Context context, String cityName, String cityKey,
            WeatherUpdateListener listener, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.cityName = cityName;
        this.cityKey = cityKey;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        WeatherData weatherData = null;
        try {
            weatherData = WeatherApi.refreshWeather(this.context, this.cityName, this.cityKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean updated = weatherData != null;
        if (updated) {
            ApplicationManager.getInstance().setWeatherData(weatherData);
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (updated) {
                    listener.onUpdated();
                } else {
                    listener.onNoUpdate();
                }
            }
        });
    }
}
