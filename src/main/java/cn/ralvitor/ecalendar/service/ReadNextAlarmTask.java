package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.AlarmItem;

/**
 * Reads the stored alarm clocks again and sets a system alarm for each one still to ring.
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
            if (alarm.remindTime > now) {
                AlarmBean bean = new AlarmBean();
                bean.id = alarm.id;
                bean.nextRemindTimeMills = alarm.remindTime;
                AlarmsReceiver.setAlarm(this.context, bean);
            }
        }
    }
}
