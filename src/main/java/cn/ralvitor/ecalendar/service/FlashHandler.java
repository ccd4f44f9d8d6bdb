package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

/**
 * Starts (1) or stops (0) the alarm data view's flash animation.
 */
final class FlashHandler extends Handler {
    final ShowAlarmDataView view;

    FlashHandler(ShowAlarmDataView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.view.flashAnimation == null) {
            return;
        }
        if (msg.what == 1) {
            this.view.flashAnimation.start();
        } else {
            this.view.flashAnimation.stop();
        }
    }
}
