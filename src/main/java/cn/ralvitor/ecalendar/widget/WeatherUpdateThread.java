package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.common.AppPreferences;

/**
 * Widget_weather's refresh off the broadcast thread: optionally the clock and first event, the
 * weather of the stored city (from the server when isUpdateHandler), then a redraw.
 */
final class WeatherUpdateThread extends Thread {
    final Widget_weather widget;
    final boolean isUpdateTime;
    final boolean isUpdateHandler;

    WeatherUpdateThread(Widget_weather widget, boolean isUpdateTime, boolean isUpdateHandler) {
        this.widget = widget;
        this.isUpdateTime = isUpdateTime;
        this.isUpdateHandler = isUpdateHandler;
    }

    @Override
    public final void run() {
        this.widget.updateTime();
        if (this.isUpdateTime) {
            this.widget.updateTaskInfo();
        }
        AppPreferences prefs = AppPreferences.getInstance(this.widget.context);
        this.widget.loadWeather(prefs.getCityName(), prefs.getCityKey(), this.isUpdateHandler);
        this.widget.updateWidgets(this.widget.context);
    }
}
