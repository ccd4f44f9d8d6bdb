package cn.ralvitor.ecalendar.bean;

import java.util.Calendar;


/**
 * The reminder a notice detail screen edits: the event's dates, repeat and advance.
 */
public class NoticeAlarmItem {
	public String sid = "";
	public int dateType;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int cycleType;
	public int cycleWeek;
	public int daysUntil;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int startHour;
	public int minute;
	public int startMinute;
	public int id;
	public int subCatId;
	public String title = "";
	public int isRing;
	public int catId;
	public long advanceSeconds;
	public String ownerId = "";
	public int flag;
	public int syncState;
	public String extraData = "";
	public String otherData = "";
	public int endYear;
	public int endMonth;
	public int endDay;
	public int endHour;
	public int endMinute;
	public long modifiedTime;

	/**
	 * Starts a record at the given time (now when 0): start and remind date both at that minute,
	 * no repeat, with the given sync flag.
	 */
	public void initDefaults(long timeMillis, int flag) {
		Calendar c = Calendar.getInstance();
		if (timeMillis > 0) {
			c.setTimeInMillis(timeMillis);
		}
		startYear = year = c.get(Calendar.YEAR);
		startMonth = month = c.get(Calendar.MONTH) + 1;
		startDay = day = c.get(Calendar.DAY_OF_MONTH);
		startHour = hour = c.get(Calendar.HOUR_OF_DAY);
		startMinute = minute = c.get(Calendar.MINUTE);
		endYear = startYear;
		endMonth = startMonth;
		endDay = startDay;
		endHour = startHour;
		endMinute = startMinute;
		dateType = 1;
		cycleType = 0;
		cycleWeek = 0;
		this.flag = flag;
	}
}
