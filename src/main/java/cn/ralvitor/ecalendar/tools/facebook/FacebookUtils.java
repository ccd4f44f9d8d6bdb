/*
 * Hands a caller a Facebook token, either straight from FacebookPreferences when a stored one has
 * not expired or by launching OauthFaceBookActivity for a result. For the second path the callback
 * is parked in the public static facebookOauthCallback, where code outside this class can reach
 * it.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.UtilsManager;

public class FacebookUtils {

	public static FacebookOauthCallback facebookOauthCallback = null;
	public static final int TO_FACEBOOK_OAUTH = 999;

	public interface FacebookOauthCallback {
		void onTokenSuccess(String token, String userid, String uname,String MyInfo);

		void onTokenError();
	}

	public static void getFacebookToken(Activity activity, FacebookOauthCallback callBack) {
		FacebookPreferences pre = FacebookPreferences.getInstance(activity
				.getApplicationContext());
		// A stored token counts only when it is non-empty and its expiry, in milliseconds since
		// the epoch, is later than now; the default expiry of 0 always forces sign-in.
		if (pre.getFacebookToken().equals("")
				|| (pre.getFacebookExpireTime() <= System.currentTimeMillis())) {
			oauthFacebook(activity, callBack);
		} else {
			// On this path the callback runs synchronously, before getFacebookToken returns.
			callBack.onTokenSuccess(pre.getFacebookToken(),
					pre.getFacebookUserId(), pre.getFacebookUsername(),pre.getFacebookMyInfo());
			UtilsManager.println("userInfo===================>"+pre.getFacebookMyInfo());
		}
	}

	public static void oauthFacebook(Activity activity, FacebookOauthCallback back) {
		facebookOauthCallback = back;
		Intent in = new Intent(activity.getApplicationContext(),OauthFaceBookActivity.class);
		// Request code 999 lets the caller's onActivityResult tell this launch apart from others.
		activity.startActivityForResult(in, TO_FACEBOOK_OAUTH);
	}

}
