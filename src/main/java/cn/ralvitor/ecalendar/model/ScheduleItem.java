package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class ScheduleItem {
	public String title = "";
	public String showYear = "";
	public String showMonth = "";
	public String showDate = "";
	public String year = "";
	public String month = "";
	public String date = "";
	public int itemType;
	public boolean isHighlighted;
	public int viewStyle;
	public int state;
	public boolean alwaysShow;
	public int catId;
	public int lineType;
	public String hour = "";
	public String minute = "";
	public int alertType;
	public boolean isPast;
}
