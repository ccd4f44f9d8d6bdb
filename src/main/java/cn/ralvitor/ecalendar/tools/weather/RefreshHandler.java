package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the weather info view once an icon it waited for has been loaded.
 */
final class RefreshHandler extends Handler {
    final WeatherInfoTabView view;

    RefreshHandler(WeatherInfoTabView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.view.invalidate();
    }
}
