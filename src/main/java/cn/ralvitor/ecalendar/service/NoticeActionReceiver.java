/*
 * Listens, for an open NoticeRemindActivity, for three actions: stop the ringing, close the
 * screen, or cancel a snooze. The close and snooze-cancel actions act only when the intent's
 * noticeId equals the id of the notice being shown, so a screen ignores broadcasts meant for
 * another reminder.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoticeActionReceiver extends BroadcastReceiver {
    final NoticeRemindActivity activity;

    NoticeActionReceiver(NoticeRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("im.ecloud.ecalendar_stopNoticeMusic".equals(action)) {
            // Stops the ring with no id check.
            this.activity.stopRingService();
        } else if ("im.ecloud.ecalendar_closeCurrentActivity".equals(action)) {
            // A missing noticeId extra reads as -1, so it matches only a shown notice whose id is
            // -1.
            if (this.activity.noticeInfo.id == intent.getIntExtra("noticeId", -1)) {
                this.activity.finish();
                // Clears this notice's own alarms; other reminders keep theirs.
                NoticeAlarmHelper.cancel(context, this.activity.noticeInfo.id);
            }
        } else if (action.equals("im.ecloud.ecalendar_ACTION_SUISENT_NOTICESNOOZE_CANCEL")) {
            // Unlike the close action, this one only finishes the screen and leaves alarms as they
            // are.
            int noticeId = intent.getIntExtra("noticeId", -1);
            if (this.activity.noticeInfo.id == noticeId) {
                this.activity.finish();
            }
        }
    }
}
