package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * ManagerLoginUserActivity's third-party sign-in (type 6 Google, ...) with the account's id
 * there and its token; tells MessageHandler MSG_LOGIN_OK or MSG_LOGIN_FAIL.
 */
final class UserLoginThread extends Thread {
	private final ManagerLoginUserActivity activity;
	private final int type;
	private final String id, token;

	UserLoginThread(ManagerLoginUserActivity activity, int type, String id, String token) {
		this.activity = activity;
		this.type = type;
		this.id = id;
		this.token = token;
	}

	@Override
	public void run() {
		LoginResult result = AccountHelper.getInstance(activity.getApplicationContext()).oauthLogin(type, token, id, "", 0);
		activity.handler.sendEmptyMessage(result != null && result.status == 1000
				? MessageHandler.MSG_LOGIN_OK : MessageHandler.MSG_LOGIN_FAIL);
	}
}
