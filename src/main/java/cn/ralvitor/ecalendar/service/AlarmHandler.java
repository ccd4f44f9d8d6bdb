package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread work of the alarm screen: 10 snoozes by itself after a minute of ringing, 11 starts
 * the countdown shown until then, 12 shows its seconds left (arg1), 13 plays one pulse.
 */
final class AlarmHandler extends Handler {
    final AlarmRemindFgmActivity activity;

    AlarmHandler(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                if (!this.activity.keyHandled) {
                    this.activity.keyHandled = true;
                    this.activity.stopRingService();
                    AlarmRemindFgmActivity.snoozeAlarm(this.activity, true);
                    this.activity.finish();
                }
                break;
            case 11:
                AlarmRemindFgmActivity.startCountdown(this.activity, System.currentTimeMillis());
                break;
            case 12:
                AlarmRemindFgmActivity.showSnoozeHint(this.activity);
                this.activity.snoozeHintText.append(" " + msg.arg1 + "s");
                break;
            case 13:
                AlarmRemindFgmActivity.startPulseAnimation(this.activity);
                break;
            default:
                break;
        }
    }
}
