package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class NoticeRecord {
	public int alarmFlag;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int advanceSeconds;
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

	public void initDate(int p0, int p1, int p2) {
		// TODO
	}
}
