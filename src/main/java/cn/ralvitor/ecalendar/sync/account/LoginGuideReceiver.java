/*
 * Reacts to broadcasts aimed at the login guide screen. The Google OAuth success action starts an
 * OAuth login with the token and uid saved in OauthPrefs, and is skipped if either is empty.
 * Either of the two finish actions closes the screen, but only while finishOnBroadcast is set. An
 * empty or unknown action is ignored.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

final class LoginGuideReceiver extends BroadcastReceiver{
	
	private final LoginGuideActivity activity;
	LoginGuideReceiver(LoginGuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if ("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS".equals(action)) {
				OauthPrefs pref = OauthPrefs.getInstance(activity.context);
				String uid = pref.getUid();
				String token = pref.getToken();
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
					activity.startOauthLogin(token, uid, "");
				}
			} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY") || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY")) {
				if (activity.finishOnBroadcast) {
					activity.finish();
				}
			}
		}
	}
}
