package cn.ralvitor.ecalendar.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of the account statistics request: its status code and the counts it carries.
 */
public class UgcStatsResponse {
	public String statusCode = "";
	public JSONObject data;

	/** Reads the status and the data object; an unreadable answer leaves statusCode "". */
	public void parse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			statusCode = obj.optString("status");
			data = obj.optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
