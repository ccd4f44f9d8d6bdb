package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * Told the city found by location or by a look-up.
 */
public interface WeatherCallback {
    void onWeatherUpdate(WeatherInfo info);
}
