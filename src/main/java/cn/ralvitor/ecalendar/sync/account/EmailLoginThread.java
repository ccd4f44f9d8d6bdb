package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MidData;

/**
 * Signs in with email and password off the main thread: 0 before, 5 after (the handler reads
 * userBean); a sign-in that gave a uid starts a sync and closes the login screens.
 */
final class EmailLoginThread extends Thread {

	private final EmailLoginActivity activity;
	private final String email;
	private final String password;

	EmailLoginThread(EmailLoginActivity activity, String email, String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		activity.userBean = activity.accountHelper.login(email, password, null);
		if (activity.userBean != null && !TextUtils.isEmpty(activity.userBean.uid)) {
			activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
			activity.sendBroadcast(new Intent(MidData.action_finish_managerActivity));
		}
		activity.handler.sendEmptyMessage(5);
	}
}
