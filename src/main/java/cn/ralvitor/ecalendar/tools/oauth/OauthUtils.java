package cn.ralvitor.ecalendar.tools.oauth;

import android.content.Context;

import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;

/**
 * Third-party sign-in helpers.
 */
public class OauthUtils {
	/** Sign-in type 5 is Facebook. */
	public static final int TYPE_FACEBOOK = 5;

	/**
	 * Whether the stored token of the sign-in type is there and not expired (as FacebookUtils
	 * judges it). Only Facebook keeps its token here; other types have none.
	 */
	public static boolean isTokenValid(Context context, int type) {
		if (type != TYPE_FACEBOOK) {
			return false;
		}
		FacebookPreferences pre = FacebookPreferences.getInstance(context.getApplicationContext());
		return !pre.getFacebookToken().equals("") && pre.getFacebookExpireTime() > System.currentTimeMillis();
	}
}
