package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.bean.LoginResult;

import org.json.JSONObject;

/**
 * Binds the third-party sign-in the screen was opened with to an email account, off the main
 * thread: signs in to that account (or registers it when the user has none), then binds; the
 * outcome is in activity.userBean when message 5 arrives.
 */
final class OauthLoginThread extends Thread {

	private final BindOauthActivity activity;

	OauthLoginThread(BindOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requesting = true;
		LoginResult result;
		if (activity.hasAccount) {
			result = activity.accountHelper.login(activity.email, activity.password, null);
		} else {
			LoginInfo info = activity.accountHelper.register(activity.appContext, activity.email, activity.password,
					activity.email, null);
			result = null;
			if (info != null) {
				result = new LoginResult();
				result.status = info.status;
				result.desc = info.desc;
				result.uid = info.uid;
			}
		}
		if (result != null && result.status == 1000) {
			try {
				JSONObject reply = new JSONObject(activity.accountHelper.bindOauth(activity.oauthType, activity.uid,
						activity.token, activity.secret));
				result.status = reply.optInt("status", -1);
				result.desc = reply.optString("desc");
			} catch (Exception e) {
				result = null;
			}
		}
		activity.userBean = result;
		activity.handler.sendEmptyMessage(5);
	}
}
