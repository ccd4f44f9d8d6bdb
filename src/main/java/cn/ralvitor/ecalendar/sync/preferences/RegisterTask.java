package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.LoginInfo;

/**
 * RegistActivity's registration with e-mail and password off the main thread (the account is
 * saved by AccountHelper.register). Tells RegistHandler 0 and 1 around the request, then 1000
 * (registered; a sync starts), 1005 (account exists), 1002 (refused) or 2 (no answer).
 */
final class RegisterTask extends Thread {
	private final RegistActivity activity;
	private final String email, password;

	RegisterTask(RegistActivity activity, String email, String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		LoginInfo info = activity.accountManager.register(activity.appContext, email, password, email, null);
		activity.handler.sendEmptyMessage(1);
		if (info == null) {
			activity.handler.sendEmptyMessage(2);
		} else if (info.code == 1000) {
			activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
			activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
			activity.handler.sendEmptyMessage(1000);
		} else if (info.code == 1005) {
			activity.handler.sendEmptyMessage(1005);
		} else if (info.code == 1002) {
			activity.handler.sendEmptyMessage(1002);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
