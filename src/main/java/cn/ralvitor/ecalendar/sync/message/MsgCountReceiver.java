package cn.ralvitor.ecalendar.sync.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The message count went up (a message arrived): the list is loaded again.
 */
final class MsgCountReceiver extends BroadcastReceiver {

	private final MyMessageActivity activity;

	MsgCountReceiver(MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.hasExtra("count") && activity.messageFragment != null) {
			activity.messageFragment.reload();
		}
	}
}
