package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * WeatherTrendWidget4x4's weather load off the broadcast thread, for the stored city; a user
 * refresh ends when it is done.
 */
final class RefreshThread extends Thread {
    final WeatherTrendWidget4x4 widget;

    RefreshThread(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        this.widget.loadWeatherData(this.widget.cityName,
                SettingsManager.getInstance(this.widget.context).getCityKey());
        this.widget.isRefreshing = false;
    }
}
