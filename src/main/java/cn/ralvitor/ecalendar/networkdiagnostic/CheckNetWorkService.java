package cn.ralvitor.ecalendar.networkdiagnostic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Resolves the app's server hosts and writes them to ip.ini for the diagnosis, on its own
 * thread, then stops.
 */
public class CheckNetWorkService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				Utility.writeHostToFile();
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
