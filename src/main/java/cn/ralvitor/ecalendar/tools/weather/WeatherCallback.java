package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * 定位或查询得到城市后的回调。
 */
public interface WeatherCallback {
    void onWeatherUpdate(WeatherInfo info);
}
