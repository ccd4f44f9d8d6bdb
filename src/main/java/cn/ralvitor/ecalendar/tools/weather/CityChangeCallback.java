package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherData;

/**
 * Told when a page got a city's weather, so the screen can show the city's name.
 */
interface CityChangeCallback {
    void onCityUpdated(WeatherData weatherData);
}
