package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class EventRecord {
	public String serverId = "";
	public int syncFlag;
	public int syncState;
	public long updateTime;
	public int lineType;
	public String title = "";
	public String note = "";
	public String categoryId = "";
	public int isRing;
	public String ringtone = "";
	public String isSolar = "";
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public String endYear = "";
	public String endMonth = "";
	public String endDay = "";
	public String endHour = "";
	public String endMinute = "";
	public long advanceTime;
	public int cycle;
	public int cycleWeek;
	public String data = "";
	public String extraData = "";
	public long time;
}
