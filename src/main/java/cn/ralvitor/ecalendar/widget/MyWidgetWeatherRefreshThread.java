package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * myWidget_weather's refresh off the broadcast thread: the clock, optionally the next reminder
 * and the weather of the stored city, then a redraw.
 */
final class MyWidgetWeatherRefreshThread extends Thread {
    final myWidget_weather widget;
    final boolean isReflashCalendar;
    final boolean isReflashWeather;

    MyWidgetWeatherRefreshThread(myWidget_weather widget, boolean isReflashCalendar, boolean isReflashWeather) {
        this.widget = widget;
        this.isReflashCalendar = isReflashCalendar;
        this.isReflashWeather = isReflashWeather;
    }

    @Override
    public final void run() {
        this.widget.updateTimeState();
        if (this.isReflashCalendar) {
            this.widget.updateCalendarState();
        }
        if (this.isReflashWeather) {
            SettingsManager settings = SettingsManager.getInstance(this.widget.context);
            this.widget.loadWeather(settings.getCityName(), settings.getCityKey(), true);
        }
        this.widget.updateWidgetViews(this.widget.context);
    }
}
