package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts for an open alarm screen: a newer screen of another alarm (closeAction) or a cancelled snooze
 * of this alarm closes it; the screen turning off snoozes it as a tap would.
 */
final class EventReceiver extends BroadcastReceiver {
    final AlarmRemindFgmActivity activity;

    EventReceiver(AlarmRemindFgmActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (this.activity.closeAction.equals(action)) {
            // The screen's own broadcast from onCreate carries its own id and is not a newer one.
            if (intent.getIntExtra("alarmId", -1) != this.activity.alarmId) {
                this.activity.finish();
            }
        } else if ("im.ecloud.ecalendar_ACTION_SUISENT_ALARMSNOOZE_CANCEL".equals(action)) {
            if (intent.getIntExtra("alarmId", -1) == this.activity.alarmId) {
                this.activity.stopRingService();
                this.activity.finish();
            }
        } else if ("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_OFF".equals(action)) {
            this.activity.dismissController.snooze();
        }
    }
}
