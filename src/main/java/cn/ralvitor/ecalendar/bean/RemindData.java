package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reminder state an alarm keeps in its otherData: the next time it rings (after a snooze)
 * and how often it was snoozed.
 */
public class RemindData {

	/** The alarm's data with the next ring time ("snoozeAtTime") and snooze count ("sleepTimes") set. */
	public static String build(String nextRemindTime, String data, int sleepTimes) {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(data)) {
				obj = new JSONObject(data);
			}
			obj.put("snoozeAtTime", nextRemindTime);
			obj.put("sleepTimes", sleepTimes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
