package cn.ralvitor.ecalendar.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the place search history.
 */
public class SearchHistoryItem {
	public String name = "";

	public void fromJson(JSONObject obj) {
		name = obj.optString("name");
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
