package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PersonalCenterActivity's receiver: a finish broadcast closes the screen, a VIP check result
 * redraws the VIP state, and every sign-in or profile change redraws the login state.
 */
final class UserChangeReceiver extends BroadcastReceiver {
	private final PersonalCenterActivity activity;

	UserChangeReceiver(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY".equals(action)) {
			activity.finish();
		} else if ("im.ecloud.ecalendar_VAL_VIP_SUCCESS".equals(action)) {
			activity.uiHandler.sendEmptyMessage(activity.calendarSettings.isVip() ? 2 : 3);
		} else {
			activity.refreshLoginState();
		}
	}
}
