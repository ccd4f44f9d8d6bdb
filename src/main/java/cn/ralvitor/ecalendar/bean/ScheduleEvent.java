package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * A schedule (shared task) as its detail and edit screens hold it: the columns of
 * ecalendarTableData, the members and the values kept in the data JSON.
 */
public class ScheduleEvent extends CalendarEvent {
	public String peoples = "";
	/** The device-calendar event this item stands for (system calendar items only), else null. */
	public cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent systemEvent;
	public int doneStatus;
	public boolean allDay;
	public int allDayFlag;
	public long timeMillis;
	public long endTimeMillis;
	public long[] advances;
	public String address = "";
	public double latitude;
	public double longitude;
	public int cycleStop;
	public String coFlag = "";
	public String dataType = "";
	public long createDate;
	public int viewMode;
	public long endTime;
	public String members = "";
	public int remindEnabled;
	public long alertOffset;
	public long[] alertTimes;
	public int stopDate;
	public int accomplished;
	public String place = "";
	public long startMillis;
	public long endMillis;
	public String allDayReminder = "";
	public int repeatType;
	public String repeatRule = "";
	public String remark = "";
	public String location = "";
	public int firstDayOfWeek;
	public boolean showOnce;
	public int startDate;
	public String sysEventId = "";
	public android.net.Uri eventUri;
	public long alertTime;
	public int alertMode;
	public long repeatStopDate;
	public int lastRepeatTime;
	public String serverId = "";
	/** The owner of a shared event; empty for own events. */
	public String uid = "";
	public int repeatValue;

	/** The account that owns the event: the creator for shared events, else the current one. */
	public String getOwnerUid(Context context) {
		return TextUtils.isEmpty(uid) ? SyncManager.getInstance(context).getUid() : uid;
	}

	/** The sender of a remark: the current account. */
	public String getSenderInfo(Context context) {
		return SyncManager.getInstance(context).getUid();
	}

	public boolean isOwner(Context context) {
		return getOwnerUid(context).equals(SyncManager.getInstance(context).getUid());
	}

	/** A shared event has other members besides its owner. */
	public boolean isShared(Context context) {
		return !TextUtils.isEmpty(members) && !"[]".equals(members) || subCatId == 8001;
	}

	public boolean isAllDay() {
		return allDay || allDayFlag == 1;
	}

	/** Members who are not the owner do not see the place unless it was shared. */
	public boolean isLocationHidden() {
		return latitude <= -1000 && TextUtils.isEmpty(address);
	}

	/** System calendar events and notes have no done state. */
	public boolean isStatusHidden() {
		return lineType == 1 || lineType == 2;
	}

	public long getStartTimeMillis() {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, date, isAllDay() ? 0 : hour, isAllDay() ? 0 : minute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The end as millis; an event without an end ends where it starts. */
	public long getEndTimeMillis() {
		if (endYear <= 0) {
			return getStartTimeMillis();
		}
		Calendar c = Calendar.getInstance();
		c.set(endYear, endMonth - 1, endDate, endHour, endMinute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public long calculateEndMillis() {
		return endMillis > 0 ? endMillis : getEndTimeMillis();
	}

	/** The data column: the fields the event keeps beside the table's own columns, as JSON. */
	public String buildData() {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(data)) {
				json = new JSONObject(data);
			}
			json.put("accomplish", doneStatus);
			json.put("priority", priority);
			json.put("place", new JSONObject().put("address", place).put("x", longitude).put("y", latitude));
			json.put("peoples", TextUtils.isEmpty(members) ? new JSONArray() : new JSONArray(members));
			json.put("allDay", isAllDay() ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Reads the data column written by buildData. */
	public void parseData(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			doneStatus = obj.optInt("accomplish", doneStatus);
			priority = obj.optInt("priority", priority);
			// the place is an object: "address", "x" longitude, "y" latitude
			JSONObject picked = obj.optJSONObject("place");
			if (picked != null) {
				place = address = picked.optString("address", place);
				latitude = picked.optDouble("y", latitude);
				longitude = picked.optDouble("x", longitude);
			}
			if (obj.has("peoples")) {
				members = obj.optString("peoples");
			}
			if (obj.has("allDay")) {
				allDay = obj.optInt("allDay") == 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The title to show: its own, or the name of its category when it has none. */
	public String getTitle(Context context) {
		return TextUtils.isEmpty(title) ? CalendarUtils.getCategoryName(subCatId) : title;
	}
}
