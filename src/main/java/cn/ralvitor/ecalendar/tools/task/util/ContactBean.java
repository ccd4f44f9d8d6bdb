package cn.ralvitor.ecalendar.tools.task.util;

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
