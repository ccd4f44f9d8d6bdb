package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture or recording of a rich note: the media entry of NoteBookMediaBean plus its uploaded
 * address and upload state.
 */
public class NoteImage extends NoteBookMediaBean {
	public String url = "";
	public String status = "";

	/** Reads an entry written by serialize. */
	public void deserialize(String json) {
		jsonStringToBean(json);
		try {
			JSONObject jo = new JSONObject(json);
			url = jo.optString("url");
			status = jo.optString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The entry as the JSON string kept in the note's data. */
	public String serialize() {
		try {
			JSONObject jo = new JSONObject(beanToJsonString());
			jo.put("url", url);
			jo.put("status", status);
			return jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return beanToJsonString();
		}
	}
}
