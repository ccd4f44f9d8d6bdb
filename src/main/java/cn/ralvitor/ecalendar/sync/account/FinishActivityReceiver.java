package cn.ralvitor.ecalendar.sync.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes PersonalInfoActivity on the finish broadcast (the account was signed out or changed).
 */
final class FinishActivityReceiver extends BroadcastReceiver {

	private final PersonalInfoActivity activity;

	FinishActivityReceiver(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
