package cn.ralvitor.ecalendar.service;

import android.content.Intent;

/**
 * A tap or volume key handles the alarm once: the ring stops, then an alarm with a snooze time
 * rings again after it, and one without is closed and the next alarm is read. The screen then
 * closes. Going to the background leaves the alarm ringing.
 */
final class DefaultDismissController implements DismissController {
    final AlarmRemindFgmActivity activity;

    DefaultDismissController(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void snooze() {
        if (this.activity.keyHandled) {
            return;
        }
        this.activity.keyHandled = true;
        AlarmRemindFgmActivity.setDismissed(this.activity);
        this.activity.handler.removeMessages(10);
        this.activity.stopRingService();
        AlarmRemindFgmActivity.stopTask(this.activity, 1);
        if (this.activity.alarm.snoozeSeconds != 0) {
            AlarmRemindFgmActivity.snoozeAlarm(this.activity, false);
        } else {
            this.activity.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
        }
        this.activity.finish();
    }

    @Override
    public final void onBackground() {
    }
}
