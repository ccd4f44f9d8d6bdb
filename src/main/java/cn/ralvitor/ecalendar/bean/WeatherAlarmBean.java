package cn.ralvitor.ecalendar.bean;

/**
 * A weather alarm of a city: type, level, time, text and icon.
 */
public class WeatherAlarmBean {
	public android.graphics.Bitmap bmp;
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
