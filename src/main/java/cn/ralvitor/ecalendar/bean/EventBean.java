package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

/**
 * One event as the month, week and search views and the edit screens hold it.
 */
public class EventBean extends CalendarEvent {
	public int B;
	public String aO = "";
	public String n = "";
	public int O;
	public String q = "";
	public boolean ba;
	public String p = "";
	public String aS = "";
	public int r;
	public int s;
	public String t = "";
	public String u = "";
	public String v = "";
	public String x = "";
	public String z = "";
	public int A;
	public String C = "";
	public String D = "";
	public String E = "";
	public String F = "";
	public String G = "";
	public String H = "";
	public String I = "";
	public String J = "";
	public String K = "";
	public String L = "";
	public String M = "";
	public String N = "";
	public String P = "";
	public String Q = "";
	public String R = "";
	public String S = "";
	public String T = "";
	public String Y = "";
	public String aK = "";
	public String location = "";
	public String colorHex = "";
	public int systemColor;
	public int colorValue;
	public int sDate;
	public int sYear;
	public int sMonth;
	public boolean isHighlighted;
	public boolean showLabel;
	public boolean isPast;
	public int sHour;
	public int sMinute;
	public boolean showHeader;
	public int ring;
	public String shareTitle = "";
	public String ringName = "";
	public int dateMode;
	public int startDate;
	public int toYear;
	public int toMonth;
	public int toDate;
	public int toHour;
	public int toMinute;
	public int position;
	public boolean allDay;
	public String address = "";
	public String peoples = "";
	public double latitude;
	public double longitude;
	public boolean isAllDay;
	public JSONArray contacts;
	public String color = "";
	public int noticeType;
	public int noticeYear;
	public int noticeMonth;
	public int noticeDate;
	public int noticeHour;
	public int noticeMinute;
	public long timeMillis;
	/** The system calendar event this one stands for; -1 for the app's own (local) event. */
	public int systemEventId = -1;
	public int formatVersionCode;
	public int nYear;
	public int nMonth;
	public int nDate;
	public int nHour;
	public int nMinute;
	public long tx;


	/** The colour the month view paints the event with: its own colour, else its group's. */
	public int getColorSource() {
		return colorValue != 0 ? colorValue : systemColor;
	}

	public boolean isAllDay() {
		return isAllDay || allDay;
	}

	/** The start time as HH:mm, or "" for an all-day event. */
	public String getTimeText() {
		if (isAllDay()) {
			return "";
		}
		return String.format(Locale.US, "%02d:%02d", sHour, sMinute);
	}

	public String getCycleText() {
		return CalendarUtils.getRepeatText(String.valueOf(cycle), String.valueOf(cycleWeek), true);
	}

	public void setLocation(String location) {
		this.location = location;
		this.address = location;
	}

	/** Sets the reminder type and puts the reminder at the start time. */
	public void initNotice(int type) {
		noticeType = type;
		noticeYear = startYear;
		noticeMonth = startMonth;
		noticeDate = startDate;
		noticeHour = startHour;
		noticeMinute = startMinute;
	}

	public void setDate(int year, int month, int date) {
		startYear = year;
		startMonth = month;
		startDate = date;
		this.year = year;
		this.month = month;
		this.date = date;
	}

	/** The reminder text for the given advance in milliseconds (0 uses the event's own). */
	public String getNoticeText(long advanceMillis) {
		return CalendarUtils.getAdvanceText(isRing != 0, advanceMillis != 0 ? advanceMillis : advance);
	}

	public void clearAddress() {
		location = "";
		address = "";
		latitude = 0;
		longitude = 0;
	}

	/** The data column: colour, place ("place": "address", "x" longitude, "y" latitude), members and the all-day mark, as JSON. */
	public String buildData() {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(data)) {
				json = new JSONObject(data);
			}
			json.put("color", color);
			json.put("place", new JSONObject().put("address", address).put("x", longitude).put("y", latitude));
			json.put("peoples", contacts == null ? new JSONArray() : contacts);
			json.put("allDay", isAllDay() ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** The fields an edit screen compares to see whether the user changed the event. */
	public String beanToString() {
		return title + "|" + note + "|" + catId + "|" + startYear + "-" + startMonth + "-" + startDate + " " + startHour + ":" + startMinute
				+ "|" + toYear + "-" + toMonth + "-" + toDate + " " + toHour + ":" + toMinute + "|" + isRing + "|" + advance + "|" + cycle + "|"
				+ cycleWeek + "|" + address + "|" + (contacts == null ? "" : contacts.toString());
	}

	/** The start as millis. */
	public long calculateTime() {
		Calendar c = Calendar.getInstance();
		c.set(startYear, startMonth - 1, startDate, startHour, startMinute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The option index of a reminder advance in seconds. */
	public static int parseAdvance(long advance) {
		return new EcalendarTableBirthday().getNoticeId(advance);
	}

	/** The name of a reminder option. */
	public String getNoticeName(int index) {
		return new EcalendarTableBirthday().getNoticeName(index);
	}

	/** Reads the data column written by buildData. */
	public void parseData(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			color = obj.optString("color", color);
			JSONObject place = obj.optJSONObject("place");
			if (place != null) {
				address = place.optString("address", address);
				latitude = place.optDouble("y", latitude);
				longitude = place.optDouble("x", longitude);
			}
			location = address;
			contacts = obj.optJSONArray("peoples");
			peoples = contacts == null ? "" : contacts.toString();
			isAllDay = obj.optInt("allDay", isAllDay ? 1 : 0) == 1;
			allDay = isAllDay;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseData(String json, Context context) {
		parseData(json);
	}
}
