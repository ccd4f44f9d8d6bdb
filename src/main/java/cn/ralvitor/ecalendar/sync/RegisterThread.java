package cn.ralvitor.ecalendar.sync;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Registers the email and password typed on LoginGuideActivity (which also signs in) off the main
 * thread: 0 before, then 2 with the LoginInfo.
 */
final class RegisterThread extends Thread {

	private final LoginGuideActivity activity;

	RegisterThread(LoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		LoginInfo info = AccountHelper.getInstance(activity.appContext).register(activity.appContext, activity.email,
				activity.password, activity.email, null);
		if (info != null && info.status == 1000) {
			activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
		}
		activity.handler.obtainMessage(2, info).sendToTarget();
	}
}
