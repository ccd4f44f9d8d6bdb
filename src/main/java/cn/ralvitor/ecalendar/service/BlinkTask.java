package cn.ralvitor.ecalendar.service;

import java.util.TimerTask;

/**
 * Asks the alarm screen for one pulse of its snooze circle.
 */
final class BlinkTask extends TimerTask {
    final AlarmRemindFgmActivity activity;

    BlinkTask(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(13);
    }
}
