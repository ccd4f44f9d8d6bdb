package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

/**
 * TODO doc
 */
public class MapPoiBean {
	public String PoiName = "";
	public String poiAddress = "";
	public String lat = "";
	public String lon = "";
	public String poiType = "";
	public String poiDis = "";

	public void jsonObjToBean(JSONObject p0) {
		// TODO
	}
}
