package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;

/**
 * Fetches and saves the signed-in user's profile, then has ManagerLoginUserActivity redraw.
 */
final class UserInfoLoadThread extends Thread {
	private final ManagerLoginUserActivity activity;
	private final Context context;

	UserInfoLoadThread(ManagerLoginUserActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		if (AccountHelper.getInstance(context).updateFields(new Hashtable<String, String>())) {
			activity.handler.sendEmptyMessage(MessageHandler.MSG_USERINFO);
		}
	}
}
