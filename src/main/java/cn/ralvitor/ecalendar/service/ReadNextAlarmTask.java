package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.AlarmItem;
import cn.ralvitor.ecalendar.manager.AlarmStore;

/**
 * Reads the stored alarm clocks again and sets a system alarm for each one still to ring (at its
 * pending snooze time when it was snoozed).
 */
final class ReadNextAlarmTask implements Runnable {
    final AlarmsReceiver receiver;
    final Context context;

    ReadNextAlarmTask(AlarmsReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        this.receiver.alarmDb.loadAlarms(true);
        long now = System.currentTimeMillis();
        for (AlarmItem alarm : this.receiver.alarmDb.alarms) {
            // the bean's next time is a pending snooze when there is one
            AlarmBean bean = AlarmStore.loadAlarmBean(this.context, alarm.id);
            if (bean != null && bean.nextRemindTimeMills > now) {
                AlarmsReceiver.setAlarm(this.context, bean);
            }
        }
    }
}
