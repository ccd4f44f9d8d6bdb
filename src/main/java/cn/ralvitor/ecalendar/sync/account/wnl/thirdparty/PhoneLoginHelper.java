package cn.ralvitor.ecalendar.sync.account.wnl.thirdparty;

import android.content.Context;

/**
 * Signs in to the account server with the tokens a third-party sign-in stored (type 1 Weibo, 2
 * QQ, 3 WeChat, 5 Facebook, 7 Twitter), on a worker thread; listener hears the outcome.
 */
public class PhoneLoginHelper {

	LoginGuideSyncCallback listener;

	public void setListener(LoginGuideSyncCallback listener) {
		this.listener = listener;
	}

	/** Starts the sign-in for the sign-in type that finished. */
	public void login(Context context, int accountType) {
		listener.onStart();
		new Thread(new AccountSyncTask(this, context.getApplicationContext(), accountType)).start();
	}
}
