package cn.ralvitor.ecalendar.service.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.network.api.DataLoader;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work after a sign-in: execute(context, null) fetches the account's profile from the server and
 * saves it. loadUserInfo and updateUserInfo do the same for the profile screen, reporting to a
 * listener on the main thread.
 */
public class PostLoginTask extends AsyncTask<Object, Void, Boolean> {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected Boolean doInBackground(Object... params) {
		Context context = (Context) params[0];
		return AccountHelper.getInstance(context).updateFields(new Hashtable<String, String>());
	}

	/** Fetches and saves the profile; listener hears onStart, then onSuccess or onFail. */
	public void loadUserInfo(Context context, PushAliasListener listener) {
		request(context, new Hashtable<String, String>(), listener);
	}

	/** Posts the fields of a JSON object (e.g. {"nk_name":"..."}) to the profile and saves it. */
	public void updateUserInfo(Context context, String json, PushAliasListener listener) {
		Hashtable<String, String> fields = new Hashtable<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				fields.put(key, object.optString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(context, fields, listener);
	}

	private void request(final Context context, final Hashtable<String, String> fields, final PushAliasListener listener) {
		listener.onStart();
		new Thread() {
			@Override
			public void run() {
				DataLoader.tell(mainHandler, listener, AccountHelper.getInstance(context).updateFields(fields));
			}
		}.start();
	}
}
