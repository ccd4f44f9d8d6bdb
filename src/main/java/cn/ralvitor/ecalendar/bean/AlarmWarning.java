package cn.ralvitor.ecalendar.bean;

/**
 * A weather alarm issued for a city: its type, level, publish time and the icon to show.
 */
public class AlarmWarning {
	public String alarmType = "";
	public String alarmLevel = "";
	/** yyyy-MM-dd HH:mm */
	public String publishTime = "";
	public String iconKey = "";
	public String detail = "";
}
