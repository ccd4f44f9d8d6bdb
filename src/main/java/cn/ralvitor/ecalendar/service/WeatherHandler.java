package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 redraws the ongoing weather notification on the service's thread.
 */
final class WeatherHandler extends Handler {
    final NotificationService service;

    WeatherHandler(NotificationService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.service.updateNotification();
        }
    }
}
