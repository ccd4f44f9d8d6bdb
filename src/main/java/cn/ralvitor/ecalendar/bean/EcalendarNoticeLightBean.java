/*
 * Adds a category name and icon, the next occurrence's date and time, and a day gap to the table
 * data bean, and carries those extra fields through the parent's JSON form. beanToString appends
 * them to the object the parent serialises, and stringToBean lets the parent parse first before
 * reading them back with defaults.
 */
package cn.ralvitor.ecalendar.bean;

import im.ecloud.ecalendar.R;

import org.json.JSONObject;

public class EcalendarNoticeLightBean extends EcalendarTableDataBean{

	public String catName = "";
	public int catIcon = R.drawable.icon;
	public int nextYear;
	public int nextMonth;
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public int jiangeDays = 0;
	/**
	 * nextString and the three flags below are never written by beanToString, so they do not
	 * survive a string round trip.
	 */
	public String nextString = "";
	public boolean isMark2Tomorrow = false;
	public boolean isNextLeapMonth = false;
	public boolean isDelete = false;
	
	@Override
	public String beanToString() {
		JSONObject obj = null;
		try {
			obj = new JSONObject(super.beanToString());
			obj.put("catName", catName);
			obj.put("catIcon", catIcon);
			obj.put("nextYear", nextYear);
			obj.put("nextMonth", nextMonth);
			obj.put("nextDate", nextDate);
			obj.put("nextHour", nextHour);
			obj.put("nextMinute", nextMinute);
			obj.put("jiangeDays", jiangeDays);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the parent's string is not valid JSON, obj stays null and an empty string is
		// returned.
		return obj == null ? "" : obj.toString();
	}

	@Override
	public void stringToBean(String theString) {
		// Null or empty input returns before the parent parses, leaving every field unchanged.
		if (theString == null || theString.equals("")) {
			return;
		}
		super.stringToBean(theString);
		try {
			JSONObject obj = new JSONObject(theString);
			catName = obj.has("catName") ? obj.getString("catName") : "";
			catIcon = obj.has("catIcon") ? obj.getInt("catIcon") : R.drawable.icon;
			nextYear = obj.has("nextYear") ? obj.getInt("nextYear") : 0;
			nextMonth = obj.has("nextMonth") ? obj.getInt("nextMonth") : 0;
			nextDate = obj.has("nextDate") ? obj.getInt("nextDate") : 0;
			nextHour = obj.has("nextHour") ? obj.getInt("nextHour") : 0;
			nextMinute = obj.has("nextMinute") ? obj.getInt("nextMinute") : 0;
			jiangeDays = obj.has("jiangeDays") ? obj.getInt("jiangeDays") : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
