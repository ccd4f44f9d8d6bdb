package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The data column of a todo as the todo widgets read and toggle it: done state, mark and
 * sub-items (typeFlag shows the done state, stateFlag the mark: each on the icon whose tap toggles it). Keys it does not know are kept
 * when it is written back.
 */
public class EventDetail {
	public int isDone;
	public String data = "";
	public int isMarked;
	public int typeFlag;
	public int stateFlag;
	public ArrayList<EventTag> tags = new ArrayList<EventTag>();

	public void parseData(String json) {
		data = json == null ? "" : json;
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			isDone = obj.optInt("isDone");
			isMarked = obj.optInt("star");
			typeFlag = isDone;
			stateFlag = isMarked;
			tags.clear();
			JSONArray array = obj.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					EventTag tag = new EventTag();
					tag.text = o.optString("text");
					tag.isDone = o.optInt("done");
					tag.finished = tag.isDone;
					tags.add(tag);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The data read by parseData with the done state and mark replaced. */
	public String buildData() {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(data)) {
				obj = new JSONObject(data);
			}
			obj.put("isDone", isDone);
			obj.put("star", isMarked);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

}
