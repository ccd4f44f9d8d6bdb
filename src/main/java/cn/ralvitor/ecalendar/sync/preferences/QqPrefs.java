package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

/**
 * The QQ sign-in's store.
 */
public class QqPrefs extends OauthPrefs {

	private static QqPrefs instance;

	private QqPrefs(Context context) {
		super(context, "oauth_qq", "QQ");
	}

	public static synchronized QqPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new QqPrefs(context);
		}
		return instance;
	}
}
