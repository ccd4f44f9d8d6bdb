package cn.ralvitor.ecalendar.service;

import android.content.Intent;

/**
 * After an alarm clock rang, asks AlarmsReceiver to set the next one.
 */
final class PeriodicCheckTask implements Runnable {
    final NoticesReceiver receiver;

    PeriodicCheckTask(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.context.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
    }
}
