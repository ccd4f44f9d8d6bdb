/*
 * Signs in to the app with a Facebook token on a worker thread. The server result chooses among a
 * relogin callback, a finished login, or opening BindOauthActivity so the user can link accounts.
 * Listener callbacks run on this thread, while the activity is started on the UI thread through
 * StartActivityRunnable.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.BindOauthActivity;

final class FacebookLoginThread extends Thread {

	final int oauthType;
	final FacebookAccountManager manager;
	final String token;
	final String uid;
	final Activity activity;

	FacebookLoginThread(FacebookAccountManager manager, String token, String uid,
			Activity activity) {
		this.manager = manager;
		oauthType = 5;
		this.token = token;
		this.uid = uid;
		this.activity = activity;
	}

	public final void run() {
		LoginResult loginResult = AccountHelper.getInstance(manager.context).oauthLogin(oauthType, token, uid, "", 2);
		// A "relogin" description ends the run before any broadcast or other callback.
		if (loginResult != null && "relogin".equals(loginResult.desc)) {
			if (manager.listener != null) {
				manager.listener.onRelogin();
			}
			return;
		}
		if (loginResult != null && !TextUtils.isEmpty(loginResult.uid)) {
			// Any result carrying an app uid triggers the sync broadcast, whatever its code.
			Intent intent = new Intent("im.ecloud.ecalendar_EXEC_SYNC");
			manager.context.sendBroadcast(intent);
		}
		if (loginResult != null && loginResult.code == 1000) {
			if (loginResult.accountState == 1) {
				CalendarUtils.handleLogin(manager.context, loginResult.uid);
				if (manager.listener != null)
					manager.listener.onRelogin();
			} else {
				// This local token is the server's access token, while the "token" extra takes the
				// Facebook token from the field. With both a server uid and a token, the bind
				// screen gets them and hasAccount false; otherwise hasAccount is true.
				String etouchUid = loginResult.uid;
				String token = loginResult.accessToken;
				Intent intent = new Intent(manager.context, BindOauthActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("oauthType", oauthType);
				intent.putExtra("uid", uid);
				intent.putExtra("token", this.token);
				intent.putExtra("secret", "");
				if (!TextUtils.isEmpty(etouchUid) && !TextUtils.isEmpty(token)) {
					intent.putExtra("etouch_uid", etouchUid);
					intent.putExtra("acctk", token);
					intent.putExtra("hasAccount", false);
				} else {
					intent.putExtra("hasAccount", true);
				}
				activity.runOnUiThread(new StartActivityRunnable(this, intent));
				if (manager.listener != null)
					manager.listener.onNeedBind();
			}
		} else {
			// A null result or any code other than 1000 reports onError.
			if (manager.listener != null)
				manager.listener.onError();
		}

	}
}
