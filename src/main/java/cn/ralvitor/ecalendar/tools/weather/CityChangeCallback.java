package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherData;

/**
 * 页面拿到一个城市的天气后回调，界面据此更新城市名。
 */
interface CityChangeCallback {
    void onCityUpdated(WeatherData weatherData);
}
