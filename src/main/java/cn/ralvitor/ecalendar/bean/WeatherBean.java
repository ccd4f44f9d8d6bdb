package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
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

	public void stringToBean(String p0) {
		// TODO
	}
}
