package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * LoginActivity's sign-in off the main thread: a third-party type (5 Facebook, 6 Google, 7
 * Twitter, ...) signs in with its token (pass) and account there (userName), any other with name
 * and password. Tells LoginHandler 0 before, then 1 (success) or 2 (failure, with the result).
 */
final class AccountLoginThread extends Thread {
	private final LoginActivity activity;
	private final int loginType;
	private final String userName, pass, thirdToken;

	AccountLoginThread(LoginActivity activity, int loginType, String userName, String pass, String thirdToken) {
		this.activity = activity;
		this.loginType = loginType;
		this.userName = userName;
		this.pass = pass;
		this.thirdToken = thirdToken;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		AccountHelper helper = AccountHelper.getInstance(activity.context);
		LoginResult result;
		if (loginType >= 1 && loginType <= 7) {
			result = helper.oauthLogin(loginType, pass, userName, thirdToken, 0);
		} else {
			result = helper.login(userName, pass, "");
		}
		if (result != null && result.status == 1000) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.obtainMessage(2, result).sendToTarget();
		}
	}
}
