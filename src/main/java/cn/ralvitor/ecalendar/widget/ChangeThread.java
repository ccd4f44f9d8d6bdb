package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.CityItem;

/**
 * WeatherTrendWidget4x4's city switch: makes the next saved city the current one and shows its
 * weather.
 */
final class ChangeThread extends Thread {
    final WeatherTrendWidget4x4 widget;

    ChangeThread(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        CityItem city = ChangeCityThread.nextCity(this.widget.context);
        if (city != null) {
            this.widget.cityName = city.cityName;
            this.widget.loadWeatherData(city.cityName, city.cityKey);
        }
    }
}
