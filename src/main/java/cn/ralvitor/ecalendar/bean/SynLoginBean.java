/*
 * Parses a login response into status and desc, plus the uid, acctk and etouch_binding values
 * found in its nested data object.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SynLoginBean extends BaseBean {

	public String status;
	public String desc;
	public String uid;
	public String acctk;
	public String etouch_binding;

	public SynLoginBean() {
		status = "";
		desc = "";
		uid = "";
		acctk = "";
		etouch_binding = "";
	}

	public String beanToString() {
		// Always returns null.
		return null;
	}

	/**
	 * 得到json对象
	 */
	public SynLoginBean StringToBean(String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
			this.status = json.optString("status");
			this.desc = json.optString("desc");
			// data arrives as a string holding its own JSON; when it is missing or empty, the
			// three account fields keep their previous values. optString yields empty text for any
			// missing key, so only malformed JSON reaches the catch, and this is returned in both
			// cases.
			String jsonData = json.optString("data");
			if (!TextUtils.isEmpty(jsonData)) {
				json = new JSONObject(jsonData);
				this.uid = json.optString("uid");
				this.acctk = json.optString("acctk");
				this.etouch_binding = json.optString("etouch_binding");
				
			}
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
