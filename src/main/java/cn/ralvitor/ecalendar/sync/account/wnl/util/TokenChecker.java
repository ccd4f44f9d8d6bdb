/*
 * Checks whether a Sina, QQ or WeChat sign-in is usable from values in SharedPreferences, and
 * starts the Sina authorization screen. isLoggedIn reads the stored access token and, for Sina and
 * QQ, asks isTokenFresh whether the saved issue time plus the lifetime has passed, showing a toast
 * when it has. WeChat only needs a stored openid. The context given to the constructor is used for
 * every preference read and, in startSinaLogin, must be an Activity.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.wnl.login.BindOauthHandler;
import cn.ralvitor.ecalendar.sync.account.wnl.login.SinaTokenActivity;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;

public final class TokenChecker {
	public static String QQ_TOKEN = "QQTOKEN";
	public static String WX_TOKEN = "WXTOKEN";
	public static String SINA_TOKEN = "SINATOKEN";
	Context context;
	HashMap<String, String> values = null;
	
	public TokenChecker (Context context){
		this.context = context;
	}
	
	/**
	 * Returns false for an unknown type string or a missing token; token itself must be non-null
	 * because equals is called on it.
	 */
	public final boolean isLoggedIn(String token) {
		boolean flag = false;
		if (token.equals(SINA_TOKEN)) {
			SharedPreferences sp = context.getSharedPreferences("SinaToken",
					Context.MODE_PRIVATE);
			String sina_access_token = sp.getString("Sina_access_token", "");
			if (sina_access_token != null
					&& !(sina_access_token.equals(""))) {
					if (isTokenFresh(SINA_TOKEN)) {
						flag = true;
					} else {
						Toast toast = Toast.makeText(context,
								context.getString(R.string.wnl_token_loss), Toast.LENGTH_SHORT);
						// Toast.makeText returns a Toast, so this test is false and the toast is
						// shown through VdsAgent.showToast.
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
			}
		} else if (token.equals(QQ_TOKEN)) {
			SharedPreferences sp = context.getSharedPreferences("QQTonken",
					Context.MODE_PRIVATE);
			String qq_access_token = sp.getString("QQ_access_token", "");
			if (qq_access_token != null
					&& !(qq_access_token.equals(""))) {
					if (isTokenFresh(QQ_TOKEN)) {
						flag = true;
					} else {
						Toast toast = Toast.makeText(context,
								context.getString(R.string.wnl_token_loss), Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
			}
		} else if (token.equals(WX_TOKEN)) {
			SharedPreferences sp = context.getSharedPreferences(PreferenceStore.prefsName, Context.MODE_PRIVATE);
			String wx_access_token = sp.getString("access_token", "");
			String wx_openid = sp.getString("openid", "");
			if (!TextUtils.isEmpty(wx_openid)) {
					flag = true;
			}
		}
		return flag;

	}

	/**
	 * Times are in seconds: a token counts as fresh while the seconds since the stored issue time
	 * stay under the stored lifetime minus 100. Example: a token issued at 1000 with a lifetime of
	 * 7200 is fresh at 8000 (7000 < 7100) and stale at 8200. Stored values that are not numbers
	 * make Long.parseLong throw.
	 */
	private  boolean isTokenFresh(String type) {
		boolean isFresh = false;
		long minus_now = System.currentTimeMillis() / 1000;
		if (type.equals(SINA_TOKEN)) {
			SharedPreferences sp = context.getSharedPreferences(
					"SinaToken", Context.MODE_PRIVATE);
			String sinaTokenTime = sp.getString("SinaTokenTime", "");
			String sina_expires_in = sp.getString("Sina_expires_in", "");
			if (areNonEmpty(sinaTokenTime, sina_expires_in) && (minus_now - Long.parseLong(sinaTokenTime)) < (Long.parseLong(sina_expires_in) - 100)) {
				isFresh = true;
			}
		} else if (type.equals(QQ_TOKEN)) {
			SharedPreferences sp = context.getSharedPreferences(
					"QQTonken", Context.MODE_PRIVATE);
			String qqTokenTime = sp.getString("QQTokenTime", "");
			String qq_expires_in = sp.getString("QQ_expires_in", "");
			if (areNonEmpty(qqTokenTime, qq_expires_in) && (minus_now - Long.parseLong(qqTokenTime)) < (Long.parseLong(qq_expires_in) - 100)) {
				isFresh = true;
			}

		} 
		return isFresh;
	}
	
	private static boolean areNonEmpty(String expiresDate, String expiresIn) {
		if (TextUtils.isEmpty(expiresDate) || TextUtils.isEmpty(expiresIn)){
			return false;
		} else {
			return true;
		}
	}
	
	public final void startSinaLogin(BindOauthHandler authHolder) {
		Intent intent = new Intent(context,
				SinaTokenActivity.class);
		intent.putExtra("requestType", 1);
		// The handler reaches SinaTokenActivity through a static field that is set before the
		// activity starts, and requestType 1 is passed as an extra.
		SinaTokenActivity.sinaAuthHolder = authHolder;
		((Activity) context).startActivity(intent);
	}

}
