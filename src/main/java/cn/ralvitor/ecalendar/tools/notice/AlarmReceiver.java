package cn.ralvitor.ecalendar.tools.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the list when a reminder is snoozed or closed, or the weather has been updated.
 */
class AlarmReceiver extends BroadcastReceiver {
	private final AlarmActivity activity;

	AlarmReceiver(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reloadData();
	}
}
