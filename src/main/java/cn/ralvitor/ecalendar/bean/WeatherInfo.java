package cn.ralvitor.ecalendar.bean;

/**
 * A located city: its code, name, province and country.
 */
public class WeatherInfo {
	public String city = "";
	public String code = "";
	public String cityName = "";
	public String cityKey = "";
	public String province = "";
	public String country = "";
}
