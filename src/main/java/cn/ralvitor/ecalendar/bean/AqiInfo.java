package cn.ralvitor.ecalendar.bean;

/**
 * The air quality of a city: index and pollutants.
 */
public class AqiInfo {
	public String aqi = "";
	public String date = "";
	public String pm25 = "";
	public String pm10 = "";
	public String so2 = "";
	public String no2 = "";
	public String co = "";
	public String o3 = "";
	public String summary = "";
}
