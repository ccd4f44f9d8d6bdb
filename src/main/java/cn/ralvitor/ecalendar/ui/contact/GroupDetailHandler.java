package cn.ralvitor.ecalendar.ui.contact;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.event.contact.GroupEvent;

/**
 * GroupDetailActivity's handler: once a new group is in the local store (SAVED, arg1 1), the group
 * list is told (GroupEvent type 0, the group id).
 */
final class GroupDetailHandler extends Handler {
    static final int SAVED = 1;
    final GroupDetailActivity activity;

    GroupDetailHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == SAVED && msg.arg1 == 1) {
            de.greenrobot.event.EventBus.getDefault().post(new GroupEvent(0, msg.arg2));
        }
    }
}
