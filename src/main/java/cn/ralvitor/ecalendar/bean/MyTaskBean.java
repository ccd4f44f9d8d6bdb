/*
 * Holds one day's entry in a task list: the task, two sets of year, month and date values with
 * their text forms, the weekday, and two flags. It stores the day data as a JSON string.
 * beanToString writes every field except task, so stringToBean restores only the day data and
 * leaves task as it was.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskBean {
	public EcalendarTaskBean task;
	public int normalYear = 0;
	public int normalMonth = 0;
	public int normalDate = 0;
	public int chinaYear = 0;
	public int chinaMonth = 0;
	public int chinaDate = 0;
	public String chinaYear_str = "";
	public String chinaMonth_str = "";
	public String chinaDate_str = "";
	public int week = 0;
	public boolean isLeapMonth = false;
	public boolean isFirstTaskOneDay = true;

	public String beanToString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("normalYear", normalYear);
			jo.put("normalMonth", normalMonth);
			jo.put("normalDate", normalDate);
			jo.put("week", week);
			jo.put("chinaYear", chinaYear);
			jo.put("chinaMonth", chinaMonth);
			jo.put("chinaDate", chinaDate);
			jo.put("chinaYear_str", chinaYear_str);
			jo.put("chinaMonth_str", chinaMonth_str);
			jo.put("chinaDate_str", chinaDate_str);
			jo.put("isLeapMonth", isLeapMonth);
			jo.put("isFirstTaskOneDay", isFirstTaskOneDay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * The condition reduces to a string that is non-null and non-empty. Each key is read with
	 * getInt, getString or getBoolean and no defaults, so a missing key throws and is logged, and
	 * that field and the later ones keep their old values.
	 */
	public void stringToBean(String string) {
		if (string != null
				&& (string == null || !string.equals(""))) {
			try {
				JSONObject jo = new JSONObject(string);
				normalYear = jo.getInt("normalYear");
				normalMonth = jo.getInt("normalMonth");
				normalDate = jo.getInt("normalDate");
				week = jo.getInt("week");
				chinaYear = jo.getInt("chinaYear");
				chinaMonth = jo.getInt("chinaMonth");
				chinaDate = jo.getInt("chinaDate");
				chinaYear_str = jo.getString("chinaYear_str");
				chinaMonth_str = jo.getString("chinaMonth_str");
				chinaDate_str = jo.getString("chinaDate_str");
				isLeapMonth = jo.getBoolean("isLeapMonth");
				isFirstTaskOneDay = jo.getBoolean("isFirstTaskOneDay");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
