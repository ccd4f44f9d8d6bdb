package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * One todo row as the search list shows and toggles it.
 */
public class TodoBean extends EventBean {
	/** 1 when the todo's group is shown, 0 when it is hidden; -1 until looked up. */
	public int categoryValue = -1;

	/** Reads the done state from the data column (the todo form of EcalendarLightBean). */
	public void parseData(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			isDone = new JSONObject(json).optInt("isDone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The data column with the done state replaced; its other keys are kept. */
	public String buildData() {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(data)) {
				obj = new JSONObject(data);
			}
			obj.put("isDone", isDone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 1 when the group is shown in the calendar, 0 when it is hidden. */
	public static int queryCategoryValue(Context context, int catId) {
		EventDbHelper.getInstance(context);
		return EventDbHelper.getHiddenCatIds().indexOfKey(catId) >= 0 ? 0 : 1;
	}
}
