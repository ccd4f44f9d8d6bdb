package cn.ralvitor.ecalendar.service;

import java.util.TimerTask;

/**
 * Each second, sends the seconds left before the alarm snoozes by itself (a minute after the
 * countdown started); stops at zero.
 */
final class CountdownTask extends TimerTask {
    final AlarmRemindFgmActivity activity;

    CountdownTask(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long left = (60000L - (System.currentTimeMillis() - this.activity.startTime)) / 1000L;
        if (left < 0) {
            cancel();
            return;
        }
        this.activity.handler.obtainMessage(12, (int) left, 0).sendToTarget();
    }
}
