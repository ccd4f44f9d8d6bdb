package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The Twitter sign-in's user name and logo, as the screens that show the signed-in user read them.
 */
public class TwitterPreference extends OauthPrefs {

	private static TwitterPreference instance;

	private TwitterPreference(Context context) {
		super(context, "oauth_twitter", "Twitter");
	}

	public static synchronized TwitterPreference getInstance(Context context) {
		if (instance == null) {
			instance = new TwitterPreference(context);
		}
		return instance;
	}

	/** The user name of this sign-in. */
	public String getTwitterUsername() {
		return getUserName();
	}

	/** The user name of this sign-in. */
	public String getFacebookUsername() {
		return getUserName();
	}

	/** The user name of this sign-in. */
	public String getGoogleUserName() {
		return getUserName();
	}

	/** The user logo of this sign-in. */
	public String getTwitterUserLogo() {
		return getUserLogo();
	}
}
