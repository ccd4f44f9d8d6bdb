package cn.ralvitor.ecalendar.bean;

/**
 * A place found by the place search: title, address and coordinates.
 */
public class PoiInfo {
	public String title = "";
	public String address = "";
	public double latitude;
	public double longitude;
}
