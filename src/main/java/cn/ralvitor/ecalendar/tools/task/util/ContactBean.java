package cn.ralvitor.ecalendar.tools.task.util;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactBean {
	public String uid = "";
	public String name = "";
	public String contactId = "";
	public String icon = "";
	public String phone = "";
	public String email = "";
	public int status = -1;
	public ArrayList<String> phoneList = new ArrayList<String>();
	public ArrayList<String> emailList = new ArrayList<String>();
	public boolean isSelected = false;
	public boolean isEnable = true;
	/**
	 * Stays null until assigned, unlike the list fields.
	 */
	public boolean[] childSelected;
	public String areaCode = "";
	public String openId = "";
	/** Full pinyin spelling of the name, for the alphabet index. */
	public String fullSpell = "";
	/** Where the contact comes from, e.g. "LOCAL" for the phone book. */
	public String source = "";

	/**
	 * One key per person: the uid when known, else area code and phone, else the name.
	 */
	public String getUniTag() {
		if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
			return uid;
		}
		if (!TextUtils.isEmpty(phone)) {
			return areaCode + phone;
		}
		return name;
	}

	/** The name, or the phone number when there is no name. */
	public String getDisplayName() {
		return TextUtils.isEmpty(name) ? phone : name;
	}

	/** The first letter of fullSpell as a number, '#' when there is none. */
	public long getFirstChar2Long() {
		if (TextUtils.isEmpty(fullSpell)) {
			return '#';
		}
		return Character.toUpperCase(fullSpell.charAt(0));
	}

	/** Reads the fields that bean2json writes, plus area code, open id and status when present. */
	public void jsonObj2bean(JSONObject json) {
		name = json.optString("name", name);
		contactId = json.optString("contactId", contactId);
		icon = json.optString("icon", icon);
		phone = json.optString("phone", phone);
		email = json.optString("email", email);
		uid = json.optString("uid", uid);
		areaCode = json.optString("areaCode", areaCode);
		openId = json.optString("openId", openId);
		status = json.optInt("status", status);
	}

	/**
	 * Writes only the identity and contact fields. status, the lists and the selection flags are
	 * left out. On a JSONException the fields put so far are still returned.
	 */
	public JSONObject bean2json() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("contactId", contactId);
			json.put("icon", icon);
			json.put("phone", phone);
			json.put("email", email);
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		return "ContactBean [name=" + name + ", contactId=" + contactId
				+ ", phone=" + phone + ", email=" + email + ", isSelected="
				+ isSelected + "]";
	}

}
