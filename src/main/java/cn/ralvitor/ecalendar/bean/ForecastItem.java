package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class ForecastItem {
	public String hour = "";
	public String minute = "";
	public int type;
	public String temperature = "";
	public String iconCode = "";
}
