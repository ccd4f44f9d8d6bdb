package cn.ralvitor.ecalendar.net.api;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.SyncClient;

import java.util.ArrayList;

/**
 * Reloads the server-held data that a record sync does not bring, the shared groups the user
 * follows, on its own thread after a successful sync (TimeMasterSyncHandler).
 */
public class RemoteDataManager {
	private static RemoteDataManager instance;

	public static synchronized RemoteDataManager getInstance() {
		if (instance == null) {
			instance = new RemoteDataManager();
		}
		return instance;
	}

	/** Reads the followed shared groups from the server into the database; tells the callback how it went. */
	public void load(final Context context, final DataCallback callback) {
		new Thread() {
			@Override
			public void run() {
				callback.onStart();
				ArrayList groups = new SyncClient(context).fetchFollowGroups(false, true);
				if (groups.size() == 1 && "err".equals(groups.get(0))) {
					callback.onFail();
				} else {
					callback.onSuccess(groups);
				}
				callback.onFinish();
			}
		}.start();
	}
}
