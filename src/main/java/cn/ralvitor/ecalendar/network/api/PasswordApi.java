package cn.ralvitor.ecalendar.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;

/**
 * Sets the signed-in account's password on the account server (for an account made by SMS code,
 * which has none); the listener hears the outcome on the main thread.
 */
public class PasswordApi {

	private PushAliasListener listener;

	public void setListener(PushAliasListener listener) {
		this.listener = listener;
	}

	public void setPassword(final Context context, final String pwd) {
		final Handler main = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread() {
			@Override
			public void run() {
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("pwd", pwd);
				final boolean ok = AccountHelper.getInstance(context).postStatus("/api/auth/setpwd", params) == 1000;
				if (ok) {
					SyncManager.getInstance(context).setPassword(pwd);
				}
				DataLoader.tell(main, listener, ok);
			}
		}.start();
	}
}
