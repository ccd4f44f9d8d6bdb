package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wake locks for reminders: a partial one that keeps the CPU up while a reminder is handled, and a
 * short full one that turns the screen on for an alarm.
 */
final class WakeLockHelper {
    private WakeLockHelper() {
    }

    static PowerManager.WakeLock newWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ecalendar:notice");
    }

    @SuppressWarnings("deprecation")
    static void wakeUpScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ecalendar:alarm");
        wl.acquire(10000L);
    }
}
