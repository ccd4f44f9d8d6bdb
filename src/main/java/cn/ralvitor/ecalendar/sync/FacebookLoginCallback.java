package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.facebook.FacebookUtils;

/**
 * LoginActivity's Facebook sign-in: the token and user id the sign-in returned sign in as type 5.
 */
final class FacebookLoginCallback implements FacebookUtils.FacebookOauthCallback {
	private final LoginActivity activity;

	FacebookLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTokenSuccess(String token, String userid, String uname, String MyInfo) {
		activity.startLogin(5, userid, token, "");
	}

	@Override
	public void onTokenError() {
		CalendarUtils.showToast(activity.context, R.string.login_fail_message);
	}
}
