package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The Weibo sign-in's store.
 */
public class SinaPrefs extends OauthPrefs {

	private static SinaPrefs instance;

	private SinaPrefs(Context context) {
		super(context, "oauth_sina", "Sina");
	}

	public static synchronized SinaPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new SinaPrefs(context);
		}
		return instance;
	}
}
