package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The Twitter sign-in's store (token, uid and secret).
 */
public class ThirdPartyPrefs extends OauthPrefs {

	private static ThirdPartyPrefs instance;

	private ThirdPartyPrefs(Context context) {
		super(context, "oauth_twitter", "Twitter");
	}

	public static synchronized ThirdPartyPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new ThirdPartyPrefs(context);
		}
		return instance;
	}
}
