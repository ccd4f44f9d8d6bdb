package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * What a third-party sign-in left: the user's id there (uid, also openid), access and refresh
 * token, secret, user name and logo, in the private preferences of one platform. The
 * platform-named stores (QqPrefs, SinaPrefs, PreferenceStore for WeChat, ThirdPartyPrefs,
 * OauthPreferences, SecretOauthPreferences, GooglePreferences, TwitterPreference) are this class
 * on their own file. Written by save when a sign-in returns.
 */
public class OauthPrefs {

	private static OauthPrefs instance;
	protected final SharedPreferences prefs;
	/** The key prefix of getTokenValues, e.g. "Sina" gives Sina_uid and Sina_access_token. */
	private final String platform;

	protected OauthPrefs(Context context, String fileName, String platform) {
		prefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		this.platform = platform;
	}

	/** The Google sign-in's store. */
	public static synchronized OauthPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new OauthPrefs(context, "oauth_google", "Google");
		}
		return instance;
	}

	/** Keeps what a sign-in returned; null values are kept as "". */
	public void save(String uid, String token, String refreshToken, String userName, String logo) {
		prefs.edit().putString("uid", uid == null ? "" : uid).putString("token", token == null ? "" : token)
				.putString("refresh_token", refreshToken == null ? "" : refreshToken)
				.putString("user_name", userName == null ? "" : userName).putString("logo", logo == null ? "" : logo)
				.commit();
	}

	public String getUid() {
		return prefs.getString("uid", "");
	}

	/** Same as getUid. */
	public String getOpenId() {
		return getUid();
	}

	/** Same as getUid: the account there. */
	public String getAccount() {
		return getUid();
	}

	/** Same as getUid. */
	public String getUserId() {
		return getUid();
	}

	public String getToken() {
		return prefs.getString("token", "");
	}

	/** Same as getToken. */
	public String getAccessToken() {
		return getToken();
	}

	public String getRefreshToken() {
		return prefs.getString("refresh_token", "");
	}

	public String getSecret() {
		return prefs.getString("secret", "");
	}

	/** The token, as the sign-in login sends it first. */
	public String getUsername() {
		return getToken();
	}

	/** The user id, as the sign-in login sends it second. */
	public String getPassword() {
		return getUid();
	}

	/** The secret, sent third (Twitter). */
	public String getExtra() {
		return getSecret();
	}

	/** The user's name on the platform. */
	public String getUserName() {
		return prefs.getString("user_name", "");
	}

	public String getNickName() {
		return getUserName();
	}

	public void setNickName(String name) {
		prefs.edit().putString("user_name", name).commit();
	}

	public String getUserLogo() {
		return prefs.getString("logo", "");
	}

	/** openid, access_token and refresh_token. */
	public HashMap<String, String> getValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("openid", getUid());
		values.put("access_token", getToken());
		values.put("refresh_token", getRefreshToken());
		return values;
	}

	/** The same under platform keys, e.g. Sina_uid and Sina_access_token. */
	public HashMap<String, String> getTokenValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(platform + "_uid", getUid());
		values.put(platform + "_access_token", getToken());
		values.put(platform + "_refresh_token", getRefreshToken());
		return values;
	}

	public void clear() {
		prefs.edit().clear().commit();
	}
}
