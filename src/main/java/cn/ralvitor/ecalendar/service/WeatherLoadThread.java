package cn.ralvitor.ecalendar.service;

import android.text.format.DateFormat;

import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Loads the stored city's weather for the notification, fetching it again when forced, then sends
 * message 1 to redraw.
 */
final class WeatherLoadThread extends Thread {
    final NotificationService service;
    final boolean isQiangzhi;

    WeatherLoadThread(NotificationService service, boolean isQiangzhi) {
        this.service = service;
        this.isQiangzhi = isQiangzhi;
    }

    @Override
    public final void run() {
        SettingsManager settings = SettingsManager.getInstance(this.service);
        String cityKey = settings.getCityKey();
        try {
            WeatherData data = this.isQiangzhi
                    ? WeatherApi.refreshWeather(this.service, this.service.cityName, cityKey)
                    : WeatherApi.loadWeather(this.service, this.service.cityName, cityKey);
            if (data != null) {
                this.service.titleText = DateFormat.format("MM-dd", System.currentTimeMillis()).toString();
                // Unit type 1 shows Fahrenheit, as on the weather screen; any other type Celsius.
                String temp = data.currentTemp + "°C";
                if (settings.getTemperatureUnit() == 1) {
                    try {
                        temp = CalendarUtils.celsiusToFahrenheit(Float.parseFloat(data.currentTemp)) + "°F";
                    } catch (NumberFormatException e) {
                    }
                }
                this.service.temperatureText = temp;
                this.service.line1Text = data.description;
                this.service.line2Text = data.cityName;
                this.service.setWeatherIcon(data.weatherCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.service.handler.sendEmptyMessage(1);
    }
}
