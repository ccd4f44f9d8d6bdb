/*
 * Holds a user's profile and login token, reads them from a server response, and builds an update
 * body containing only the changed fields. The is_*_changed flags on this object decide which keys
 * beanToString emits, so code that edits a profile must set a value and its flag together.
 * stringToBean fills the profile from a nested data object and stores the token passed in.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import im.ecloud.ecalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountBean extends BaseBean {
	public String userTypeId;
	public int userTypeIcon = R.drawable.icon;
	public String status;
	public String user_uid;
	public String user_acctk;
	public int user_sex;
	public String user_birth;
	public String user_logo;
	public String user_nick;
	public String user_email;
	public String user_bind_email;
	public String user_phone;
	public String user_address;
	public int user_isnormal;
	public int user_email_verified;

	public Bitmap user_icon_bitmap;

	/**
	 * Per-field change flags, all false at first.
	 */
	public boolean is_sex_changed;
	public boolean is_birth_changed;
	public boolean is_logo_changed;
	public boolean is_nick_changed;
	public boolean is_email_changed;
	public boolean is_phone_changed;
	public boolean is_address_changed;
	public boolean sth_changed;
	
	public UserAccountBean() {
		status = "";
		user_uid = "";
		user_acctk = "";
		user_sex = 0;
		user_birth = "";
		user_logo = "";
		user_nick = "";
		user_email = "";
		user_bind_email = "";
		user_phone = "";
		user_address = "";
		user_isnormal = 1;
		// Email verification starts at -1, unlike the 0 that optInt gives for a missing key.
		user_email_verified = -1;
		user_icon_bitmap = null;

		is_sex_changed = false;
		is_birth_changed = false;
		is_logo_changed = false;
		is_nick_changed = false;
		is_email_changed = false;
		is_phone_changed = false;
		is_address_changed = false;
		sth_changed = false;

	}

	/**
	 * Flags are read from this object while values come from the bean argument, except is_normal,
	 * which comes from this. Passing this as bean takes both from one source.
	 */
	public String beanToString(UserAccountBean bean) {
		JSONObject json = new JSONObject();
		try {
			if (is_nick_changed) {
				json.put("nk_name", bean.user_nick);
			}
			if (is_phone_changed) {
				// An empty phone or email is skipped even when flagged, so neither is sent blank.
				// Nickname, avatar, birth and address are sent even when empty.
				if (!TextUtils.isEmpty(bean.user_phone)) {
					json.put("mobile_phone", bean.user_phone);
				}
			}
			if (is_email_changed) {
				if (!TextUtils.isEmpty(bean.user_email)) {
					json.put("email", bean.user_email);
				}
			}
			if (is_sex_changed) {
				json.put("sex", bean.user_sex);
			}
			if (is_logo_changed) {
				json.put("avatar", bean.user_logo);
			}
			if (is_birth_changed) {
				// A birth change also sends is_normal, so the two always travel together.
				json.put("birth", bean.user_birth);
				json.put("is_normal", user_isnormal);
			}
			if (is_address_changed) {
				json.put("addr", bean.user_address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 得到json对象
	 */
	public UserAccountBean stringToBean(String data, String acctk) {
		JSONObject json;
		try {
			json = new JSONObject(data);
			// The token is set before parsing, so it is stored even when the response is
			// malformed.
			this.user_acctk = acctk;
			String jsonData = json.optString("data");
			// Missing or empty data leaves every profile field at its previous value.
			if (!TextUtils.isEmpty(jsonData)) {
				json = new JSONObject(jsonData);
				this.user_uid = json.optString("uid");
				this.user_phone = json.optString("mobile_phone");
				// optInt and optString return 0 and empty text for missing keys, so an absent
				// field overwrites the old value instead of keeping it.
				this.user_sex = json.optInt("sex");
				this.user_email = json.optString("email");
				// The bind email comes from login_name, not from email.
				this.user_bind_email = json.optString("login_name");
				this.user_nick = json.optString("nk_name");
				this.user_email_verified = json
						.optInt("email_verified");
				this.user_logo = json.optString("avatar");
				this.user_birth = json.optString("birth");
				this.user_address = json.optString("addr");
				this.user_isnormal = json.optInt("is_normal");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
