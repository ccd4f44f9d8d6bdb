package cn.ralvitor.ecalendar.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;

/**
 * Releases the phone bound to the signed-in account on the account server; the listener hears
 * the outcome on the main thread.
 */
public class DataLoader {

	private PushAliasListener listener;

	public void setListener(PushAliasListener listener) {
		this.listener = listener;
	}

	/** Gives listener onSuccess(null) or onFail(null) on main (PasswordApi's and PostLoginTask's outcome too). */
	public static void tell(Handler main, final PushAliasListener listener, final boolean ok) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					listener.onSuccess(null);
				} else {
					listener.onFail(null);
				}
			}
		});
	}

	public void unbind(final Context context) {
		final Handler main = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread() {
			@Override
			public void run() {
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("type", "phone");
				params.put("phone", SyncManager.getInstance(context).getPhone());
				final boolean ok = AccountHelper.getInstance(context).postStatus("/api/auth/unbind", params) == 1000;
				tell(main, listener, ok);
			}
		}.start();
	}
}
