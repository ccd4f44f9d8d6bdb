package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A reminder as the alarm, water and drug screens hold it: the row of ecalendarTableData,
 * its reminder times and the next time it rings.
 */
public class NoticeBean {
	public int id;
	public String sid = "";
	public int flag;
	public int syncState;
	public long timestamp;
	public int itemType;
	public String title = "";
	public String note = "";
	public int catId;
	public int remindState;
	public String ring = "";
	public int isSolar;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int remindYear;
	public int remindMonth;
	public int remindDay;
	public int remindHour;
	public int remindMinute;
	public long advanceTime;
	public int repeatType;
	public int repeatValue;
	public String data = "";
	public String extraData = "";
	public long updateTime;
	public long nextTime;
	public boolean isSnoozed;
	public String snoozeTime = "";
	public boolean isExpired;
	public int daysLeft;
	public int nextYear;
	public int nextMonth;
	public int nextDay;
	public int nextHour;
	public int nextMinute;
	public String dateText = "";
	public int year;
	public int month;
	public int date;
	public int alarmYear;
	public int alarmMonth;
	public int alarmDate;
	public int status;
	public ArrayList<Integer> noticeTimes = new ArrayList<Integer>();
	public String serverId = "";
	public int lineType;
	public int isRing;
	public String ringPath = "";
	public int isNormal;
	public int hour;
	public int minute;
	public int alarmHour;
	public int alarmMinute;
	public long advance;
	public int cycle;
	public int cycleWeek;
	public String otherData = "";
	public long time;

	/** A new reminder starts today. */
	public NoticeBean() {
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH) + 1;
		date = today.get(Calendar.DAY_OF_MONTH);
	}

	/** Reads the snooze time ("snoozeAtTime", "0" when none) from the extra data. */
	public void prepare() {
		snoozeTime = "0";
		if (TextUtils.isEmpty(extraData)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(extraData);
			snoozeTime = obj.optString("snoozeAtTime", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The remind time as "hour:minute". */
	public String getTimeText() {
		return remindHour + ":" + remindMinute;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
		this.itemType = lineType;
	}

	/** Reads the reminder times of the day (minutes after midnight) from "times". */
	public void parseData(String json) {
		noticeTimes.clear();
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			String times = new JSONObject(json).optString("times");
			for (String t : times.split(",")) {
				if (!TextUtils.isEmpty(t.trim())) {
					noticeTimes.add(Integer.parseInt(t.trim()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The data column: the reminder times as {"times": "510,630"}, as water and drug reminders keep them. */
	public String buildData() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < noticeTimes.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(noticeTimes.get(i));
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("times", sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** A remaining time in milliseconds as days, hours and minutes. */
	public String formatCountdown(long millis) {
		return new EcalendarTableAlarmBean().getRemainString(millis);
	}
}
