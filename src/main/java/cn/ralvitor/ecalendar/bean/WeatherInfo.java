package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class WeatherInfo {
	public String city = "";
	public String code = "";
	public String cityName = "";
	public String cityKey = "";
	public String province = "";
	public String country = "";
}
