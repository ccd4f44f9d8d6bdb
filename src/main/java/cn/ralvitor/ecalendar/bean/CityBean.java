/*
 * Plain holder for one city's identifiers, weather type, temperature text, icon and update time.
 */
package cn.ralvitor.ecalendar.bean;

public class CityBean {
	public String city = "";// 城市名称
	public int cityId;
	public String cityKey = "";// 城市对应的城市号
	public String weather_type = "";
	public String high_temp = "";
	public String low_temp = "";
	public String icon = "";
	public long updatetime;
}
