package cn.ralvitor.ecalendar.model;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The place search history, kept in the cache as a JSON array of entries.
 */
public class SearchHistory {
	public ArrayList<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();

	/** The entries as the JSON array text the cache keeps; each is read back by fromJson. */
	public String toJsonString() {
		JSONArray array = new JSONArray();
		for (SearchHistoryItem item : items) {
			array.put(item.toJson());
		}
		return array.toString();
	}
}
