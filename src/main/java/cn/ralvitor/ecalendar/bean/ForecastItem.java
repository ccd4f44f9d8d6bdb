package cn.ralvitor.ecalendar.bean;

/**
 * The forecast of one hour: time, temperature and icon.
 */
public class ForecastItem {
	public int hour;
	public int minute;
	public int type;
	public String temperature = "";
	public String iconCode = "";
}
