package cn.ralvitor.ecalendar.bean;

/**
 * A place found by the place search: title, address and coordinates.
 */
public class PoiInfo {
	public String title = "";
	public String address = "";
	public double latitude;
	public double longitude;

	public PoiInfo() {
	}

	public PoiInfo(String title, String address, double latitude, double longitude) {
		this.title = title;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
