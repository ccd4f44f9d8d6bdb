package cn.ralvitor.ecalendar.service;

import android.content.Context;

/**
 * After the alarm data changed or an alarm was closed: sets the alarms again from the stored
 * data, then lets AlarmsReceiver take the next such broadcast.
 */
final class DbChangedTask implements Runnable {
    final AlarmsReceiver receiver;
    final Context context;

    DbChangedTask(AlarmsReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        new ReadNextAlarmTask(this.receiver, this.context).run();
        AlarmsReceiver.enableReceive();
    }
}
