package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

/**
 * LoginActivity's receiver: a Google sign-in that succeeded elsewhere signs in here as type 6; a
 * finish broadcast closes the screen. Facebook and Twitter report through their own callbacks.
 */
final class LoginReceiver extends BroadcastReceiver {
	private final LoginActivity activity;

	LoginReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS".equals(action)) {
			OauthPrefs prefs = OauthPrefs.getInstance(context);
			activity.startLogin(6, prefs.getAccount(), prefs.getToken(), "");
		} else if ("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY".equals(action)) {
			activity.finish();
		}
	}
}
