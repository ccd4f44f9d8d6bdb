package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Signs in with a third-party account (type 6 Google, ...): the account there, its token and an
 * extra secret. Tells PersonalCenterHandler MSG_LOGIN_OK or 104.
 */
final class AccountThread extends Thread {
	private final PersonalCenterActivity activity;
	private final int accountType;
	private final String accountName, password, token;

	AccountThread(PersonalCenterActivity activity, int accountType, String accountName,
			String password, String token) {
		this.activity = activity;
		this.accountType = accountType;
		this.accountName = accountName;
		this.password = password;
		this.token = token;
	}

	@Override
	public void run() {
		LoginResult result = AccountHelper.getInstance(activity).oauthLogin(accountType, password,
				accountName, token, 0);
		activity.uiHandler.sendEmptyMessage(result != null && result.status == 1000
				? PersonalCenterHandler.MSG_LOGIN_OK : 104);
	}
}
