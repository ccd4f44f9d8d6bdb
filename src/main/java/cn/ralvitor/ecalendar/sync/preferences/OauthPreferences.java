package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The Google sign-in's store.
 */
public class OauthPreferences extends OauthPrefs {

	private static OauthPreferences instance;

	private OauthPreferences(Context context) {
		super(context, "oauth_google", "Google");
	}

	public static synchronized OauthPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new OauthPreferences(context);
		}
		return instance;
	}
}
