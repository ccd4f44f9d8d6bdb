/*
 * Holds one reading: four integer scores (zonghe, aiqing, gongzuo, licai), xingyunshuzi and supei
 * text, and yunshi text for yesterday, today, tomorrow, the week and the month. beanToString and
 * stringToBean use identical key names, so the JSON that one writes is exactly what the other
 * expects.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroBean {

	public int statue = 0;
	/**
	 * String fields start as a single space rather than as empty text.
	 */
	public String date = " ";
	public String type = " ";
	public int zonghe;
	public int aiqing;
	public int gongzuo;
	public int licai;
	public String xingyunshuzi = " ";
	public String supei = " ";
	public String yunshi_yesterday = " ";
	public String yunshi_today = " ";
	public String yunshi_tomorrow = " ";
	public String yunshi_weekly = " ";
	public String yunshi_monthly = " ";
	
	/**
	 * Returns the same key for every instance, whatever its type or date.
	 */
	public String getCacheKey(){
		
		return "astroBean";
	}

	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("statue", statue);
			json.put("date", date);
			json.put("type", type);
			json.put("zonghe", zonghe);
			json.put("aiqing", aiqing);
			json.put("gongzuo", gongzuo);
			json.put("licai", licai);
			json.put("xingyunshuzi", xingyunshuzi);
			json.put("supei", supei);
			json.put("yunshi_yesterday", yunshi_yesterday);
			json.put("yunshi_today", yunshi_today);
			json.put("yunshi_tomorrow", yunshi_tomorrow);
			json.put("yunshi_weekly", yunshi_weekly);
			json.put("yunshi_monthly", yunshi_monthly);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A null string is skipped. An empty string makes the JSONObject constructor throw, and that
	 * exception is caught. Every key must be present: a missing one stops parsing, with the
	 * earlier fields already overwritten. Returns this in all cases.
	 */
	public AstroBean stringToBean(String str) {
		if (str != null) {
			try {
				JSONObject json = new JSONObject(str);
				statue = json.getInt("statue");
				date = json.getString("date");
				type = json.getString("type");
				zonghe = json.getInt("zonghe");
				aiqing = json.getInt("aiqing");
				gongzuo = json.getInt("gongzuo");
				licai = json.getInt("licai");
				xingyunshuzi = json.getString("xingyunshuzi");
				supei = json.getString("supei");
				yunshi_yesterday = json.getString("yunshi_yesterday");
				yunshi_today = json.getString("yunshi_today");
				yunshi_tomorrow = json.getString("yunshi_tomorrow");
				yunshi_weekly = json.getString("yunshi_weekly");
				yunshi_monthly = json.getString("yunshi_monthly");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
