package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The Twitter sign-in's store, with its secret.
 */
public class SecretOauthPreferences extends OauthPrefs {

	private static SecretOauthPreferences instance;

	private SecretOauthPreferences(Context context) {
		super(context, "oauth_twitter", "Twitter");
	}

	public static synchronized SecretOauthPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SecretOauthPreferences(context);
		}
		return instance;
	}
}
