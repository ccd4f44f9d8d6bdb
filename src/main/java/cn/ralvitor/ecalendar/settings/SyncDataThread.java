package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.SynService;

/**
 * Starts a manual sync for UserSettingsActivity and tells its handler it was asked for.
 */
final class SyncDataThread extends Thread {
	final UserSettingsActivity owner;
	final Context context;

	SyncDataThread(UserSettingsActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		SynService.startSync(context);
		owner.handler.sendEmptyMessage(UserSettingsHandler.SYNC_STARTED);
	}
}
