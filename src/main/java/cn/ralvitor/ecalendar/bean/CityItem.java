package cn.ralvitor.ecalendar.bean;

/**
 * A city of the weather city list with its current weather.
 */
public class CityItem {
	public String cityName = "";
	public String cityKey = "";
	public long updateTime;
	public String weatherDesc = "";
	public String weatherIcon = "";
	public String high = "";
	public String low = "";
	public String currentTemp = "";
	public String name = "";
	public String country = "";
	public String province = "";
	public String cityId = "";
	public String cityLevelId = "";
}
