package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Signs in with the account name and password the login screen returned. Tells
 * PersonalCenterHandler MSG_LOGIN_OK or 104.
 */
final class CredentialLoginThread extends Thread {
	private final PersonalCenterActivity activity;
	private final String userName, password;

	CredentialLoginThread(PersonalCenterActivity activity, String userName, String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void run() {
		LoginResult result = AccountHelper.getInstance(activity).login(userName, password, "");
		activity.uiHandler.sendEmptyMessage(result != null && result.status == 1000
				? PersonalCenterHandler.MSG_LOGIN_OK : 104);
	}
}
