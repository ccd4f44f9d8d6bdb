/*
 * Binds the stored Facebook user id and token to the signed-in app account on a worker thread,
 * then reports the outcome to the manager's listener from that same thread.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookBindThread extends Thread {

	final FacebookAccountManager manager;

	FacebookBindThread(FacebookAccountManager manager) {
		this.manager = manager;
	}

	public final void run() {
		FacebookPreferences sp = FacebookPreferences.getInstance(manager.context.getApplicationContext());
		String accessToken = sp.getFacebookToken();
		String uid = sp.getFacebookUserId();
		// With an empty user id or token nothing is sent and no callback fires.
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)) {
			String resultStr = AccountHelper.getInstance(manager.context).bindOauth(5, uid, accessToken, "");
			if (!TextUtils.isEmpty(resultStr)) {
				try {
					JSONObject object = new JSONObject(resultStr);
					// Status "1000" marks OAuth type 5 as bound, so getLoginState no longer
					// returns 0 for it. "1005" passes that status to onSyncError. Any other
					// status, an unparseable reply or an empty reply reports an empty error
					// string.
					if (object.optString("status").equals("1000")) {
						SettingsManager.getInstance(manager.context.getApplicationContext()).setOauthBound(true, 5);
						if (manager.listener != null) {
							manager.listener.onSyncSuccess();
						}
					} else if (object.optString("status").equals("1005")) {
						if (manager.listener != null) {
							FacebookAccountListener listener = manager.listener;
							String status = object.optString("status");
							manager.context.getResources().getString(R.string.sync_error_1005);
							listener.onSyncError(status);
						}
					} else {
						if (manager.listener != null) {
							FacebookAccountListener listener = manager.listener;
							manager.context.getResources().getString(R.string.sync_error_default);
							listener.onSyncError("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (manager.listener != null) {
						FacebookAccountListener listener = manager.listener;
						manager.context.getResources().getString(R.string.sync_error_default);
						listener.onSyncError("");
					}
				}
			} else {
				if (manager.listener != null) {
					FacebookAccountListener listener = manager.listener;
					manager.context.getResources().getString(R.string.sync_error_default);
					listener.onSyncError("");
				}
			}
		}
	}
}
