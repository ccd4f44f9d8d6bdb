package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * A new shared task (line type 8) as the add screen fills it before it is stored.
 */
public class TaskBean {
	public int startYear;
	public int startMonth;
	public int startDate;
	public int startHour;
	public int startMinute;
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	public int allDayFlag;
	public long time;
	public long[] advances;
	public long advance;
	public int alarmYear;
	public int alarmMonth;
	public int alarmDate;
	public int alarmHour;
	public int alarmMinute;
	public int remindType;
	public int cycle;
	public int flag;
	public int isSyn;
	public String title = "";
	public int cycleWeek;
	public long repeatEndTime;
	public String place = "";
	public int id;
	/** 1: a solar date, as EventDbHelper stores every task (isNormal 1). */
	public int calendarType = 1;
	public int lineType;
	public int subCatalogId;
	public long createTime;
	public long updateTime;
	public String members = "";
	public int priority;
	public String data = "";
	public String uid = "";
	public double latitude;
	public double longitude;
	public int status;

	public boolean isAllDay() {
		return allDayFlag == 1;
	}

	/** The owner of a new task: the account that creates it. */
	public String getOwnerUid(Context context) {
		return TextUtils.isEmpty(uid) ? SyncManager.getInstance(context).getUid() : uid;
	}

	/** The data column of a shared task: members, place ("place": "address", "x" longitude, "y" latitude), reminders, priority and the all-day mark. */
	public String packData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("peoples", TextUtils.isEmpty(members) ? new JSONArray() : new JSONArray(members));
			obj.put("place", new JSONObject().put("address", place).put("x", longitude).put("y", latitude));
			JSONArray alerts = new JSONArray();
			if (advances != null) {
				for (long a : advances) {
					alerts.put(a);
				}
			}
			obj.put("advances", alerts);
			obj.put("priority", priority);
			obj.put("allDay", allDayFlag);
			obj.put("repeatEndTime", repeatEndTime);
			obj.put("createTime", createTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** The end as millis. */
	public long getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(endYear, endMonth - 1, endDate, endHour, endMinute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
