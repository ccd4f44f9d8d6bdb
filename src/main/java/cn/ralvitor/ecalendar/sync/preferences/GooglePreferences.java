package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The Google sign-in's user name and logo, as the screens that show the signed-in user read them.
 */
public class GooglePreferences extends OauthPrefs {

	private static GooglePreferences instance;

	private GooglePreferences(Context context) {
		super(context, "oauth_google", "Google");
	}

	public static synchronized GooglePreferences getInstance(Context context) {
		if (instance == null) {
			instance = new GooglePreferences(context);
		}
		return instance;
	}

	/** The user name of this sign-in. */
	public String getGoogleUserName() {
		return getUserName();
	}

	/** The user name of this sign-in. */
	public String getGoogleAccountName() {
		return getUserName();
	}

	/** The user name of this sign-in. */
	public String getFacebookUsername() {
		return getUserName();
	}

	/** The user name of this sign-in. */
	public String getTwitterUsername() {
		return getUserName();
	}

	/** The user logo of this sign-in. */
	public String getGoogleUserLogo() {
		return getUserLogo();
	}
}
