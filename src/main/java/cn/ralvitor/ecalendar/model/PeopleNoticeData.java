package cn.ralvitor.ecalendar.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;


/**
 * A notice with people and a place (greetings, friend reminders, own reminders) as its edit
 * screens hold it.
 */
public class PeopleNoticeData {
	public String placeDetail = "";
	public String location = "";
	public String cycleMode = "";
	public int calendarType;
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public long advance;
	public int cycleWeek;
	public JSONArray contacts = new JSONArray();
	public int cycleType;
	public String address = "";
	public double latitude;
	public double longitude;
	public String locationDetail = "";
	public String content = "";
	public String dataString = "";
	public long time;
	public int flag;
	public int id;
	public int isSyn;
	public int catId;
	public String sid = "";
	public long updateTime;
	public int type;
	public String otherData = "";
	public int status;
	public String remark = "";
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	public int cycle;
	public int isRing;
	public String title = "";
	public String data = "";
	public long tx;
	/** A notice is an "ALERT" row (line type 5), as the day and reminder queries select it. */
	public int lineType = 5;
	public String note = "";
	public String ring = "";
	public int isNormal;
	public int nYear;
	public int nMonth;
	public int nDate;
	public int nHour;
	public int nMinute;
	public String placeData = "";
	public JSONArray peoples = new JSONArray();
	public String noticeName = "";

	/**
	 * Reads the place the place picker returns: {"x": longitude, "y": latitude, "address",
	 * "address1" (the detail), "mapPicPath"}.
	 */
	public void parseLocation(String json) {
		location = json;
		placeData = json;
		try {
			JSONObject obj = new JSONObject(json);
			address = obj.optString("address");
			locationDetail = obj.optString("address1");
			latitude = obj.optDouble("y", 0);
			longitude = obj.optDouble("x", 0);
		} catch (JSONException e) {
			address = json;
			locationDetail = "";
			latitude = 0;
			longitude = 0;
		}
	}

	public void resetLocation() {
		location = "";
		placeData = "";
		address = "";
		locationDetail = "";
		latitude = 0;
		longitude = 0;
	}

	/** Fills what a new notice lacks: solar calendar, the end at the start, the time stamp. */
	public void fillDefaults(PeopleNoticeData from) {
		if (from.calendarType == 0 && from.isNormal == 0) {
			calendarType = 1;
			isNormal = 1;
		}
		endYear = from.year;
		endMonth = from.month;
		endDate = from.date;
		endHour = from.hour;
		endMinute = from.minute;
		nYear = from.year;
		nMonth = from.month;
		nDate = from.date;
		nHour = from.hour;
		nMinute = from.minute;
		updateTime = System.currentTimeMillis();
	}

	/** The data column of a notice with people and a place: {content, peoples, address, ...}. */
	public String buildDataString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("content", content);
			obj.put("peoples", contacts != null && contacts.length() > 0 ? contacts : peoples);
			obj.put("address", address);
			obj.put("address1", locationDetail);
			obj.put("x", longitude);
			obj.put("y", latitude);
			obj.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** Reads a data column written by buildDataString. */
	public void parseDataString(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			content = obj.optString("content");
			contacts = obj.optJSONArray("peoples");
			if (contacts == null) {
				contacts = new JSONArray();
			}
			peoples = contacts;
			address = obj.optString("address");
			locationDetail = obj.optString("address1");
			latitude = obj.optDouble("y", 0);
			longitude = obj.optDouble("x", 0);
			remark = obj.optString("remark");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The date as yyyy-MM-dd. */
	public String getDateText() {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, date);
	}

	/** The time as HH:mm. */
	public String getTimeText() {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}

	/** The advance in seconds of a reminder option (1 on time ... 7 three days before). */
	public long getAdvanceByIndex(int option) {
		return new EcalendarTableBirthday().getAdvanceTime(option);
	}

	/** Sets time to the start in millis and the reminder to that time minus the advance. */
	public void calculateNextTime() {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, date, hour, minute, 0);
		c.set(Calendar.MILLISECOND, 0);
		time = c.getTimeInMillis();
		c.setTimeInMillis(time - advance * 1000L);
		nYear = c.get(Calendar.YEAR);
		nMonth = c.get(Calendar.MONTH) + 1;
		nDate = c.get(Calendar.DAY_OF_MONTH);
		nHour = c.get(Calendar.HOUR_OF_DAY);
		nMinute = c.get(Calendar.MINUTE);
	}

	/** The option index (1 on time ... 7 three days before, 0 unknown) of an advance in seconds. */
	public int getAdvanceIndex(long advance) {
		return new EcalendarTableBirthday().getNoticeId(advance);
	}

	/** The name of a reminder advance in seconds. */
	public String getAdvanceText(long advance) {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		b.isRing = isRing == 0 ? 1 : isRing;
		return b.getAlarmName(advance);
	}

	/** The name of a reminder advance, taken from the given names. */
	public String getAdvanceText(long advance, String[] names) {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		b.isRing = isRing == 0 ? 1 : isRing;
		return b.getAlarmName(advance, names);
	}

	/** The weekday name of a date. */
	public String getWeekText(int year, int month, int date) {
		return new EcalendarTableBirthday().getWeek(year, month, date);
	}

	public void clearLocation() {
		resetLocation();
		placeDetail = "";
	}
}
