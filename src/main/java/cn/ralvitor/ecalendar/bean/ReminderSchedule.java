package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A reminder that rings several times a day (cycle type 6): the event and its times, in
 * minutes after midnight, read from the data column ({"times": "510,630"}).
 */
public class ReminderSchedule extends CalendarEvent {
	public ArrayList<Integer> times = new ArrayList<Integer>();

	/** Fills times from the "times" of a data string; an unreadable one leaves it empty. */
	public void parseTimes(String json) {
		times.clear();
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			String list = new JSONObject(json).optString("times");
			for (String t : list.split(",")) {
				if (!TextUtils.isEmpty(t.trim())) {
					times.add(Integer.parseInt(t.trim()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
