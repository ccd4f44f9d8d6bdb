package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.CityItem;

/**
 * Widget_weather5x2's city switch: makes the next saved city the current one and shows its
 * weather.
 */
final class WeatherRefreshThread extends Thread {
    final Widget_weather5x2 widget;

    WeatherRefreshThread(Widget_weather5x2 widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        CityItem city = ChangeCityThread.nextCity(this.widget.context);
        if (city != null) {
            this.widget.loadWeather(city.cityName, city.cityKey);
        }
    }
}
