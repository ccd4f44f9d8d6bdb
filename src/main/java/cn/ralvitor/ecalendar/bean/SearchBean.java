/*
 * Holds one search result entry and stores it as a JSON string whose keys match the field names.
 * searchBeanToString writes every field except isUS, so stringToSearchBean never changes isUS.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBean{
	public String key = "";
	public String type = "";
	public String country = "";
	public String classType = "";
	public String name = "";
	public String state = "";
	public String countryName = "";
	public boolean bigCity = false;
	/**
	 * Not included in the JSON, so it exists only in memory.
	 */
	public boolean isUS = false;
	
	public String searchBeanToString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("key", key);
			jo.put("type", type);
			jo.put("country", country);
			jo.put("classType", classType);
			jo.put("name", name);
			jo.put("state", state);
			jo.put("countryName", countryName);
			jo.put("bigCity", bigCity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	/**
	 * Returns null for null or empty input; otherwise it overwrites this and returns it. Keys are
	 * read without defaults, so a missing key throws and is logged, and that field and the later
	 * ones stay unchanged while this is still returned.
	 */
	public SearchBean stringToSearchBean(String dataString) {
		SearchBean bean = null;
		if (dataString == null || "".equals(dataString)) {
			
		} else {
			bean = this;
			try {
				JSONObject jo = new JSONObject(dataString);
				bean.key = jo.getString("key");
				bean.type = jo.getString("type");
				bean.country = jo.getString("country");
				bean.classType = jo.getString("classType");
				bean.name = jo.getString("name");
				bean.state = jo.getString("state");
				bean.countryName = jo.getString("countryName");
				bean.bigCity = jo.getBoolean("bigCity");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
