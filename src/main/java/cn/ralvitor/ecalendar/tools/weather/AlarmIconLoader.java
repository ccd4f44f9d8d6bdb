package cn.ralvitor.ecalendar.tools.weather;

import android.graphics.Bitmap;

/**
 * Loads the icon of the weather alarm shown in the info view, then asks for a redraw.
 */
final class AlarmIconLoader extends Thread {
    final WeatherInfoTabView view;

    AlarmIconLoader(WeatherInfoTabView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        String key = this.view.weatherData.alarm.iconKey;
        Bitmap icon = this.view.imageCache.getBitmap(key, 2);
        if (icon != null) {
            this.view.alarmIconCache.put(key, icon);
            this.view.handler.sendEmptyMessage(0);
        }
    }
}
