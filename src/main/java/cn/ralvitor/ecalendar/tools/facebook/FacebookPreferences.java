/*
 * Keeps an account's token, expiry, name, id and profile JSON in a private SharedPreferences file
 * named FacebookToken, through one shared instance. The constructor opens the file and a single
 * Editor that every setter reuses, committing after each put so each value is written as soon as
 * it is set. Getters return an empty string, or 0 for the expiry, when nothing is stored.
 * getFacebookUserLogo reads the stored profile JSON back to find a picture address.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPreferences {

	private String DB_NAME = "FacebookToken"; // 保存用户信息
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	private Context context;
	private static FacebookPreferences instance = null;

	private FacebookPreferences(Context context) {
		this.context = context;
		settings = this.context.getSharedPreferences(DB_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	/**
	 * The first caller's context creates the instance; later calls return it and ignore their own
	 * context.
	 */
	public static FacebookPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookPreferences(context);
		}
		return instance;
	}

	public void setFacebookBindName(String bindName) {
		editor.putString("facebookBindName", bindName);
		editor.commit();
	}

	public String getFacebookBindName() {
		return settings.getString("facebookBindName", "");
	}

	public void setFacebookToken(String token) {
		editor.putString("FacebookToken", token);
		editor.commit();
	}

	public String getFacebookToken() {
		return settings.getString("FacebookToken", "");
	}

	public void setFacebookUsername(String username) {
		editor.putString("FacebookUsername", username);
		editor.commit();
	}

	public String getFacebookUsername() {
		return settings.getString("FacebookUsername", "");
	}

	public void setFacebookUserId(String uid) {
		editor.putString("FacebookUserId", uid);
		editor.commit();
	}

	public String getFacebookUserId() {
		return settings.getString("FacebookUserId", "");
	}

	public void setFacebookExpireTime(long time) {
		editor.putLong("FacebookExpireTime", time);
		editor.commit();
	}

	/**
	 * The 0 default is earlier than any current time in milliseconds, so callers comparing it with
	 * now treat a missing expiry as expired.
	 */
	public long getFacebookExpireTime() {
		return settings.getLong("FacebookExpireTime", 0);
	}

	public void setFacebookMyInfo(String obj) {
		editor.putString("FacebookMyselfInfo", obj);
		editor.commit();
	}

	public String getFacebookMyInfo() {
		return settings.getString("FacebookMyselfInfo", "");
	};

	/**
	 * 取出用户头像地址
	 * @return 头像地址, 没有时返回 null
	 */
	public String getFacebookUserLogo() {
		String info = getFacebookMyInfo();
		String url;
		// Walks picture, then data, then url; optString yields a nested object's JSON text, which
		// is parsed again at the next level, so {"picture":{"data":{"url":"u"}}} gives u. A
		// missing level yields an empty string and ends in null, and unparseable text is caught
		// and also gives null.
		if(!TextUtils.isEmpty(info)){
			try {
				JSONObject object =new JSONObject(info);
				String pic =object.optString("picture");
				if(!TextUtils.isEmpty(pic)){
					String data_str = new JSONObject(pic).optString("data");
					if(!TextUtils.isEmpty(data_str)){
						
						url = new JSONObject(data_str).optString("url");
						if(!TextUtils.isEmpty(url)){
							return url;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Removes every key in this file, token and expiry included, so the next getFacebookToken call
	 * goes to sign-in.
	 */
	public void clearData(){
		editor.clear();
		editor.commit();
	}
}
