package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ManagerLoginUserActivity's receiver: a finished sync refreshes the time and counts; a sign-in,
 * profile or VIP change redraws the login state (a profile change refetches it first).
 */
final class UserChangedReceiver extends BroadcastReceiver {
	private final ManagerLoginUserActivity activity;

	UserChangedReceiver(ManagerLoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete".equals(action)) {
			activity.updateLastSyncTime();
			activity.startSync(false);
		} else if ("im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED".equals(action)) {
			activity.refreshUserData(context.getApplicationContext());
		} else {
			activity.refreshLoginState();
			activity.startSync(false);
		}
	}
}
