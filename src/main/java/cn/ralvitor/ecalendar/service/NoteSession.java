package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the weather view's data on the main thread once it has been loaded.
 */
final class NoteSession extends Handler {
    final ShowWeatherDateView view;

    NoteSession(ShowWeatherDateView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.view.weatherData != null) {
            this.view.showWeather(this.view.weatherData);
            this.view.loaded = true;
        }
    }
}
