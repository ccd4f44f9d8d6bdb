package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place found by the map search: name, address, type, coordinates and distance.
 */
public class MapPoiBean {
	public String PoiName = "";
	public String poiAddress = "";
	public double lat;
	public double lon;
	public String poiType = "";
	public double poiDis;

	/** The place as the JSON object the search history keeps. */
	public JSONObject beanToJsonObj() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("name", PoiName);
			obj.put("address", poiAddress);
			obj.put("type", poiType);
			obj.put("lat", lat);
			obj.put("lon", lon);
			obj.put("distance", poiDis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/** Reads a place written by beanToJsonObj. */
	public void jsonObjToBean(JSONObject obj) {
		PoiName = obj.optString("name");
		poiAddress = obj.optString("address");
		poiType = obj.optString("type");
		lat = obj.optDouble("lat", 0);
		lon = obj.optDouble("lon", 0);
		poiDis = obj.optDouble("distance", 0);
	}
}
