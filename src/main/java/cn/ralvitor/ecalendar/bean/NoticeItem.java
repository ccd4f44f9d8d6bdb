package cn.ralvitor.ecalendar.bean;

/**
 * A reminder of the several-times-a-day screen: its times and next ring.
 */
public class NoticeItem {
	public int remindState;
	public long nextTime;
	public int id;
	public int flag;
	public int syncState;
	public String sid = "";
	public String title = "";
	public String note = "";
	public int catId;
	public int isSolar;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int remindYear;
	public int remindMonth;
	public int remindDay;
	public int remindHour;
	public int remindMinute;
	public int repeatType;
	public int repeatValue;
	public String data = "";
	public int subCatId;
	public String extraData = "";
	public int dayOffset;
	public int nextYear;
	public int nextMonth;
	public int nextDay;
	public int nextHour;
	public int nextMinute;
	public int timesCount;
	public String name = "";
	public boolean isSelected;

	/** A remaining time in milliseconds as days, hours and minutes. */
	public String formatCountdown(long millis) {
		return new EcalendarTableAlarmBean().getRemainString(millis);
	}
}
