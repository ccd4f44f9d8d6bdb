/*
 * Does the work of a notice broadcast after NoticesReceiver hands it off. It shows the alarm
 * reminder, then ends the pending broadcast and releases the wake lock passed in by the receiver.
 * The lock is released last, so the device stays awake until the reminder has been shown.
 */
package cn.ralvitor.ecalendar.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

final class NoticeReceiveTask implements Runnable {
    final NoticesReceiver receiver;
    final Context context;
    final Intent intent;
    final BroadcastReceiver.PendingResult result;
    final PowerManager.WakeLock lock;

    NoticeReceiveTask(NoticesReceiver noticesReceiver, Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult, PowerManager.WakeLock wakeLock) {
        this.receiver = noticesReceiver;
        this.context = context;
        this.intent = intent;
        this.result = pendingResult;
        this.lock = wakeLock;
    }

    @Override
    @TargetApi(11)
    public final void run() {
        this.receiver.showAlarmRemind(this.context, this.intent);
        // PendingResult exists only from API 11, where goAsync provides it; finish() tells the
        // system that the asynchronous broadcast is complete.
        if (this.result != null && Build.VERSION.SDK_INT >= 11) {
            this.result.finish();
        }
        // The release is unconditional, so the caller must hand over a lock it already holds.
        this.lock.release();
    }
}
