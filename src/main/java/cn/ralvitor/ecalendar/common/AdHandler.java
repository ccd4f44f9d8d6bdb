package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

/**
 * Gets the weekly ad's image address on the UI thread and has the week view load it.
 */
final class AdHandler extends Handler {
    final MyWeekView view;

    AdHandler(MyWeekView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            view.loadAdImage((String) msg.obj);
        }
    }
}
