/*
 * Works out whether the app account is linked to a Facebook sign-in and acts on it. getLoginState
 * combines the app uid, the binding flag for OAuth type 5 and token validity, and syncAccount uses
 * that state to start the login or bind thread or to check the stored Facebook user id. Listener
 * callbacks coming from those threads run off the main thread.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.oauth.OauthUtils;

public final class FacebookAccountManager {
	private static FacebookAccountManager instance;

	Context context;
	FacebookAccountListener listener;

	public static FacebookAccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookAccountManager(context);
		}
		return instance;
	}

	private FacebookAccountManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setListener(FacebookAccountListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns 0 without an app uid or a type 5 binding, 2 when bound with a valid token, and 1
	 * when bound but the token is not valid.
	 */
	public int getLoginState() {
		SyncManager sharedPref = SyncManager.getInstance(context.getApplicationContext());
		SettingsManager settingsManager = SettingsManager.getInstance(context.getApplicationContext());
		String uid = sharedPref.getUid();
		if (TextUtils.isEmpty(uid) || !settingsManager.isOauthBound(5)) {
			return 0;
		}
		if (OauthUtils.isTokenValid(context, 5)) {
			return 2;
		}
		return 1;
	}

	public void syncAccount(Activity activity) {
		SyncManager sharedPref = SyncManager.getInstance(context.getApplicationContext());
		if (getLoginState() == 0) {
			// In state 0 a valid token signs in when there is no app uid and is bound to the
			// account when there is one; without a valid token nothing starts.
			if (TextUtils.isEmpty(sharedPref.getUid())) {
				if (OauthUtils.isTokenValid(context, 5)) {
					FacebookPreferences sp = FacebookPreferences.getInstance(context.getApplicationContext());
					String accessToken = sp.getFacebookToken();
					String uid = sp.getFacebookUserId();
					new FacebookLoginThread(this, accessToken, uid, activity).start();
				}
			} else {
				if (OauthUtils.isTokenValid(context, 5)) {
					new FacebookBindThread(this).start();
				}
			}
		} else if (getLoginState() == 1) {
			// State 1 first clears all WebView cookies, then keeps the session only when the
			// stored Facebook user id matches the one in SettingsManager; otherwise
			// FacebookPreferences is cleared. State 2 does nothing.
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeAllCookie();
			String uid = FacebookPreferences.getInstance(context).getFacebookUserId();
			if (!TextUtils.isEmpty(uid) && uid.equals(SettingsManager.getInstance(context.getApplicationContext()).getFacebookUid())) {
				if (listener != null)
					listener.onLoggedIn();
			} else {
				FacebookPreferences.getInstance(context.getApplicationContext()).clearData();
				if (listener != null)
					listener.onLoggedOut();
			}
		}
	}
}
