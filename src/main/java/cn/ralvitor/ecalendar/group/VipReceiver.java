package cn.ralvitor.ecalendar.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the user becomes VIP, the group pages drop their ads.
 */
final class VipReceiver extends BroadcastReceiver {
    final GroupMainActivity activity;

    VipReceiver(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.allView.closeAd();
        for (int i = 0; i < 3; i++) {
            activity.groupPages[i].closeAd();
        }
    }
}
