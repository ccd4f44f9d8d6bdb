package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class WeatherAlarmBean {
	public String bmp = "";
	public String alarmType = "";
	public String alarmDegree = "";
	public String time = "";
	public String detail = "";
	public String standard = "";
	public String suggest = "";
	public String imgUrl = "";
	/** The alarm as one line of text. */
	public String alarmText = "";
}
