package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class PoiInfo {
	public String title = "";
	public String address = "";
	public String latitude = "";
	public String longitude = "";
}
