package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

/**
 * Refreshes ManagerLoginUserActivity's server counts (ugc stats) for a signed-in user; showNote
 * shows the loading state first. Runs on its own thread.
 */
final class SyncCountsRunnable implements Runnable {
	private final ManagerLoginUserActivity activity;
	private final boolean showNote;

	SyncCountsRunnable(ManagerLoginUserActivity activity, boolean showNote) {
		this.activity = activity;
		this.showNote = showNote;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(SyncManager.getInstance(activity.getApplicationContext()).getUid())) {
			return;
		}
		if (showNote) {
			activity.handler.sendEmptyMessage(10);
		}
		ManagerLoginUserActivity.requestUgcStats(activity);
	}
}
