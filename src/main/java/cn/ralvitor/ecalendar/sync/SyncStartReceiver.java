package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a sync on im.ecloud.ecalendar_EXEC_SYNC, the broadcast a sign-in sends when it
 * succeeded.
 */
public class SyncStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SynService.startSync(context);
	}
}
