package cn.ralvitor.ecalendar.sync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * ManagerLoginUserActivity's binding to SynService: keeps the service's messenger, gives it the
 * screen's reply messenger (what -1, which starts a sync) and forgets it on disconnect.
 */
final class LoginServiceConnection implements ServiceConnection {
	private final ManagerLoginUserActivity activity;

	LoginServiceConnection(ManagerLoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		activity.replyMessenger = new Messenger(activity.handler);
		activity.isServiceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceMessenger = null;
		activity.isServiceBound = false;
	}
}
