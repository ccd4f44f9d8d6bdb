package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import org.json.JSONObject;

/**
 * Ties the third-party sign-in (oauthType, uid, token, secret) to an e-mail account: signs in to
 * it (hasAccount) or registers it, then binds the third-party account. Tells BindOauthHandler 1
 * or 2.
 */
final class BindOauthThread extends Thread {
	private final BindOauthActivity activity;

	BindOauthThread(BindOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requesting = true;
		AccountHelper helper = AccountHelper.getInstance(activity.appContext);
		boolean signedIn;
		if (activity.hasAccount) {
			LoginResult result = helper.login(activity.email, activity.password, "");
			signedIn = result != null && result.status == 1000;
		} else {
			LoginInfo info = helper.register(activity.appContext, activity.email, activity.password, activity.email, null);
			signedIn = info != null && info.code == 1000;
		}
		boolean bound = false;
		if (signedIn) {
			try {
				bound = new JSONObject(helper.bindOauth(activity.oauthType, activity.uid, activity.token, activity.secret))
						.optInt("status") == 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.handler.sendEmptyMessage(bound ? 1 : 2);
	}
}
