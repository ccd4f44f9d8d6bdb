package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class WidgetEntry {
	public int viewType;
	public int typeFlag;
	public int stateFlag;
	public String title = "";
	public int showDate;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public String tagProgress = "";
	public String data = "";
	public int id;
	public String catId = "";
	public long timeMillis;
}
