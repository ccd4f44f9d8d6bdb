package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forecast of one day: temperatures, day and night weather, wind and icons.
 */
public class WeatherBean {
	public String low = "";
	public String high = "";
	public String daytype = "";
	public String dayfx = "";
	public String dayfl = "";
	public String nighttype = "";
	public String nightfx = "";
	public String nightfl = "";
	public String date = "";
	public String week = "";
	public String dayicon = "";
	public String nighticon = "";

	/** The day as a JSON object string, read back by stringToBean. */
	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("low", low);
			json.put("high", high);
			json.put("daytype", daytype);
			json.put("dayfx", dayfx);
			json.put("dayfl", dayfl);
			json.put("nighttype", nighttype);
			json.put("nightfx", nightfx);
			json.put("nightfl", nightfl);
			json.put("date", date);
			json.put("week", week);
			json.put("dayicon", dayicon);
			json.put("nighticon", nighticon);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Reads a day written by beanToString (or sent in the same form); missing keys stay "". */
	public void stringToBean(String str) {
		try {
			JSONObject json = new JSONObject(str);
			low = json.optString("low");
			high = json.optString("high");
			daytype = json.optString("daytype");
			dayfx = json.optString("dayfx");
			dayfl = json.optString("dayfl");
			nighttype = json.optString("nighttype");
			nightfx = json.optString("nightfx");
			nightfl = json.optString("nightfl");
			date = json.optString("date");
			week = json.optString("week");
			dayicon = json.optString("dayicon");
			nighticon = json.optString("nighticon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
