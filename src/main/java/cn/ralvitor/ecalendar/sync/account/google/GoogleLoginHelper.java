package cn.ralvitor.ecalendar.sync.account.google;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

/**
 * Google sign-in for the login screen: a Google sign-in stored in OauthPrefs is used at once,
 * else the account picker (GoogleLoginActivity) must run.
 */
public class GoogleLoginHelper {

	private final Activity activity;

	public GoogleLoginHelper(Activity activity) {
		this.activity = activity;
	}

	public void login(GoogleLoginCallback callback, Activity from) {
		callback.onStart();
		OauthPrefs prefs = OauthPrefs.getInstance(activity.getApplicationContext());
		if (!TextUtils.isEmpty(prefs.getUid()) && !TextUtils.isEmpty(prefs.getToken())) {
			callback.onSuccess();
		} else {
			callback.onAuthRequired();
		}
	}
}
