/*
 * Weather update callback tied to a ScheduleViewState. Both outcomes redraw its weather view if
 * one exists, and an actual update also broadcasts a weather-updated Intent through the
 * application context.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherUpdateListener;

final class WeatherUpdateHandler implements WeatherUpdateListener {
    final ScheduleViewState manager;

    WeatherUpdateHandler(ScheduleViewState manager) {
        this.manager = manager;
    }

    @Override
    public final void onNoUpdate() {
        if (this.manager.weatherView != null) {
            this.manager.weatherView.refresh();
        }
    }

    @Override
    public final void onUpdated() {
        if (this.manager.weatherView != null) {
            this.manager.weatherView.refresh();
        }
        // The broadcast is sent even when weatherView is null.
        ApplicationManager.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
    }
}
