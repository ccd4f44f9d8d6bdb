package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;

import java.util.HashMap;

/**
 * The WeChat sign-in's store (openid, access and refresh token, nick name).
 */
public class PreferenceStore extends OauthPrefs {

	/** The preferences file name. */
	public static final String prefsName = "oauth_weixin";
	private static PreferenceStore instance;

	private PreferenceStore(Context context) {
		super(context, prefsName, "Weixin");
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	/** Same as getValues. */
	public HashMap<String, String> getWeixinInfo() {
		return getValues();
	}

	/** The WeChat sign-in's values (getValues) with its union id ("unionid", the open id when none was kept). */
	public HashMap<String, String> getUserInfo() {
		HashMap<String, String> values = getValues();
		values.put("unionid", prefs.getString("unionid", getUid()));
		return values;
	}

	/** The WeChat account name shown to the user. */
	public String getWechatAccount() {
		return getUserName();
	}
}
