package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Signs in with email and password for LoginGuideActivity off the main thread: 0 before, then 1
 * with the LoginResult; a sign-in that gave a uid starts a sync.
 */
final class LoginThread extends Thread {

	private final LoginGuideActivity activity;
	private final String email;
	private final String password;

	LoginThread(LoginGuideActivity activity, String email, String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		LoginResult result = AccountHelper.getInstance(activity.appContext).login(email, password, null);
		if (result != null && !TextUtils.isEmpty(result.uid)) {
			activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
		}
		activity.handler.obtainMessage(1, result).sendToTarget();
	}
}
