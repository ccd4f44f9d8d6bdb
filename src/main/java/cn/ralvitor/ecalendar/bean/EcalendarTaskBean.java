/*
 * Holds one calendar task as public fields and converts it to and from a flat JSON object string.
 * beanToString writes each task field under a key named after it, except that isSync goes under
 * "isSyn", and stringToBean reads the same keys back into this instance, so the two methods must
 * change together. On read, each missing key gets a fallback that can differ from the field's
 * initial value: flag becomes 1 instead of 5, isSync 1 instead of 0, and isOpen 4 instead of 0.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTaskBean {
	/**
	 * These initial values hold only until stringToBean runs. It replaces every task field, using
	 * its own fallback when a key is missing; for example, an absent "id" gives 0, not -1.
	 */
	public int id = -1;
	public String sid = "";
	public int flag = 5;
	public int isSync = 0;
	public String taskName;
	public int syear;
	public int smonth;
	public int sdate;
	public int shour;
	public int sminute;
	public int eyear;
	public int emonth;
	public int edate;
	public int ehour;
	public int eminute;
	public int nyear;
	public int nmonth;
	public int ndate;
	public int nhour;
	public int nminute;
	public int cycle = 0;
	public int cycleweek;
	public int isRing = 0;
	public String color;
	public int isOpen = 0;
	public String place;
	public String people;
	/**
	 * Neither beanToString nor stringToBean touches these two strings, so they keep their initial
	 * or assigned values across a round trip.
	 */
	public String hour_string = "09";
	public String minute_stirng = "00";

	public String beanToString() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("sid", sid);
			jo.put("flag", flag);
			jo.put("isSyn", isSync);
			// A null taskName, color, place or people makes put drop the key, so stringToBean
			// later reads it back as an empty string.
			jo.put("taskName", taskName);
			jo.put("syear", syear);
			jo.put("smonth", smonth);
			jo.put("sdate", sdate);
			jo.put("shour", shour);
			jo.put("sminute", sminute);
			jo.put("eyear", eyear);
			jo.put("emonth", emonth);
			jo.put("edate", edate);
			jo.put("ehour", ehour);
			jo.put("eminute", eminute);
			jo.put("nyear", nyear);
			jo.put("nmonth", nmonth);
			jo.put("ndate", ndate);
			jo.put("nhour", nhour);
			jo.put("nminute", nminute);
			jo.put("cycle", cycle);
			jo.put("cycleweek", cycleweek);
			jo.put("isRing", isRing);
			jo.put("color", color);
			jo.put("isOpen", isOpen);
			jo.put("place", place);
			jo.put("people", people);
			jo.put("time", time);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jo.toString();
	}

	public long time;

	/**
	 * Returns null for null or empty data and leaves this unchanged. Otherwise it fills this and
	 * returns it, even when parsing stops partway; then the fields read before the failure hold
	 * new values and the rest keep their old ones.
	 */
	public EcalendarTaskBean stringToBean(String data) {
		EcalendarTaskBean bean = null;
		if (data == null || "".equals(data)) {

		} else {
			bean = this;
			try {
				JSONObject jo = new JSONObject(data);
				bean.id = jo.has("id") ? jo.getInt("id") : 0;
				bean.sid = jo.has("sid") ? jo.getString("sid") : "";
				bean.flag = jo.has("flag") ? jo.getInt("flag") : 1;
				bean.isSync = jo.has("isSyn") ? jo.getInt("isSyn") : 1;
				bean.taskName = jo.has("taskName") ? jo.getString("taskName")
						: "";
				bean.syear = jo.has("syear") ? jo.getInt("syear") : 0;
				bean.smonth = jo.has("smonth") ? jo.getInt("smonth") : 0;
				bean.sdate = jo.has("sdate") ? jo.getInt("sdate") : 0;
				bean.shour = jo.has("shour") ? jo.getInt("shour") : 0;
				bean.sminute = jo.has("sminute") ? jo.getInt("sminute") : 0;
				bean.eyear = jo.has("eyear") ? jo.getInt("eyear") : 0;
				bean.emonth = jo.has("emonth") ? jo.getInt("emonth") : 0;
				bean.edate = jo.has("edate") ? jo.getInt("edate") : 0;
				bean.ehour = jo.has("ehour") ? jo.getInt("ehour") : 0;
				bean.eminute = jo.has("eminute") ? jo.getInt("eminute") : 0;
				bean.nyear = jo.has("nyear") ? jo.getInt("nyear") : 0;
				bean.nmonth = jo.has("nmonth") ? jo.getInt("nmonth") : 0;
				bean.ndate = jo.has("ndate") ? jo.getInt("ndate") : 0;
				bean.nhour = jo.has("nhour") ? jo.getInt("nhour") : 0;
				bean.nminute = jo.has("nminute") ? jo.getInt("nminute") : 0;
				bean.cycle = jo.has("cycle") ? jo.getInt("cycle") : 0;
				bean.cycleweek = jo.has("cycleweek") ? jo.getInt("cycleweek")
						: 0;
				bean.isRing = jo.has("isRing") ? jo.getInt("isRing") : 0;
				bean.color = jo.has("color") ? jo.getString("color") : "";
				bean.isOpen = jo.has("isOpen") ? jo.getInt("isOpen") : 4;
				bean.place = jo.has("place") ? jo.getString("place") : "";
				bean.people = jo.has("people") ? jo.getString("people") : "";
				bean.time = jo.has("time") ? jo.getLong("time") : 0;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return bean;
	}
}
