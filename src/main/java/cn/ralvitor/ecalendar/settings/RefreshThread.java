package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.account.AccountManager;

/**
 * Reads the account again off the main thread and hands its name to SettingsActivity's handler.
 */
final class RefreshThread extends Thread {
	final SettingsActivity owner;
	final Context context;

	RefreshThread(SettingsActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		AccountManager manager = AccountManager.getInstance(context);
		if (manager.hasAccount()) {
			owner.handler.obtainMessage(SettingsHandler.ACCOUNT_REFRESHED, manager.getAccountName()).sendToTarget();
		}
	}
}
