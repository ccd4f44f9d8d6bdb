package cn.ralvitor.ecalendar.bean;

/**
 * One row of the todo and agenda widgets.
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
	public int catId;
	public long timeMillis;
}
