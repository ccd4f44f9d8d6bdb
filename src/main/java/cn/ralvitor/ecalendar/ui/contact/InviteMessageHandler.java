/*
 * Turns messages posted for InviteFriendActivity into toasts; built with the no-argument Handler
 * constructor, it runs on the Looper of the thread that created it.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class InviteMessageHandler extends Handler {
    final InviteFriendActivity activity;

    InviteMessageHandler(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what 1 toasts the success string, 5 toasts the failure string, and 14 toasts the "msg"
        // text from the message bundle. Empty or missing text, and any other what value, show
        // nothing.
        switch (msg.what) {
            case 1:
                CalendarUtils.showToast(activity.context, activity.context.getResources().getString(R.string.success));
                break;
            case 5:
                CalendarUtils.showToast(activity.context, activity.context.getString(R.string.failed));
                break;
            case 14:
                String msgText = msg.getData().getString("msg");
                if (!TextUtils.isEmpty(msgText)) {
                    CalendarUtils.showToast((Context) activity.activity, msgText);
                }
                break;
            default:
                break;
        }
    }
}
