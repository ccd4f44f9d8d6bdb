package cn.ralvitor.ecalendar.model;

import org.json.JSONObject;

/**
 * TODO doc
 */
public class SearchHistoryItem {
	public String name = "";

	public void fromJson(JSONObject p0) {
		// TODO
	}
}
