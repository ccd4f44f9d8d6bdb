package cn.ralvitor.ecalendar.model;

/**
 * A record given in the column order of ecalendarTableData, such as a built-in festival.
 */
public class EventRecord {
	public String serverId = "";
	public int syncFlag;
	public int syncState;
	public long updateTime;
	public int lineType;
	public String title = "";
	public String note = "";
	public int categoryId;
	public int isRing;
	public String ringtone = "";
	public int isSolar;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int endYear;
	public int endMonth;
	public int endDay;
	public int endHour;
	public int endMinute;
	public long advanceTime;
	public int cycle;
	public int cycleWeek;
	public String data = "";
	public String extraData = "";
	public long time;
}
