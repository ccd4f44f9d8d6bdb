package cn.ralvitor.ecalendar.bean;


/**
 * A reminder that repeats every few days or months, as its edit screen holds it.
 */
public class NoticeRecord {
	public int alarmFlag;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public long advanceSeconds;
	public int catId;
	public int cycleFlag;
	public String title = "";
	public int repeatInterval;
	public int id;
	public String sid = "";
	public int syncFlag;
	public int lunarFlag;
	public long time;
	public int status;
	public String note = "";
	public String data = "";
	public int alarmYear;
	public int alarmMonth;
	public int alarmDay;
	public int alarmHour;
	public int alarmMinute;
	public int cycleType;
	public String remark = "";
	public String extraData = "";
	public long createTime;

	/** Puts the start and the reminder on the given day, keeping their times of day. */
	public void initDate(int year, int month, int day) {
		startYear = alarmYear = year;
		startMonth = alarmMonth = month;
		startDay = alarmDay = day;
	}
}
