package cn.ralvitor.ecalendar.group;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 hands the loaded lists to the group pages of GroupMainActivity and ends their
 * refresh.
 */
final class MainHandler extends Handler {
    final GroupMainActivity activity;

    MainHandler(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            for (int i = 0; i < 3; i++) {
                activity.groupPages[i].setData(activity.groupLists[i], activity.loggedIn);
                activity.groupPages[i].completeRefresh();
            }
            activity.allView.setData(activity.pageList, activity.loggedIn);
            activity.allView.completeRefresh();
        }
    }
}
