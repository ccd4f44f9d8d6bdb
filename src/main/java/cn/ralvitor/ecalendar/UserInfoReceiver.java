package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MoreInfoActivity's receiver for user, user-info and VIP changes: the sync header reloads what
 * it shows of the user.
 */
final class UserInfoReceiver extends BroadcastReceiver {
  final MoreInfoActivity activity;

  UserInfoReceiver(MoreInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    activity.resumeSync();
  }
}
