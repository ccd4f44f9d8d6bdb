package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Runs NoticesReceiver's follow-up work: 0 re-reads the next alarm clock, 1 reloads today's
 * reminders and sets the next one, 2 refreshes the weather notification (arg1 1 forces a fetch).
 */
final class NoticeHandler extends Handler {
    final NoticesReceiver receiver;

    NoticeHandler(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.receiver.context.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
                break;
            case 1:
                this.receiver.refreshNotices();
                break;
            case 2:
                Intent intent = new Intent(this.receiver.context, NotificationService.class);
                intent.putExtra("isQiangzhi", msg.arg1 == 1);
                this.receiver.context.startService(intent);
                break;
            default:
                break;
        }
    }
}
