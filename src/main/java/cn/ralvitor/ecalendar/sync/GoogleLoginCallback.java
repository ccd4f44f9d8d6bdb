package cn.ralvitor.ecalendar.sync;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

/**
 * LoginActivity's Google sign-in: a stored Google sign-in signs in at once (type 6), else the
 * account picker runs (its OK result arrives under LoginActivity.REQUEST_CODE).
 */
final class GoogleLoginCallback implements cn.ralvitor.ecalendar.sync.account.google.GoogleLoginCallback {
	private final LoginActivity activity;

	GoogleLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess() {
		OauthPrefs prefs = OauthPrefs.getInstance(activity.context);
		activity.startLogin(6, prefs.getAccount(), prefs.getToken(), "");
	}

	@Override
	public void onAuthRequired() {
		activity.startActivityForResult(new Intent(activity, GoogleLoginActivity.class), LoginActivity.REQUEST_CODE);
	}
}
