package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class NoticeBean {
	public int id;
	public String sid = "";
	public int flag;
	public int syncState;
	public long timestamp;
	public int itemType;
	public String title = "";
	public String note = "";
	public int catId;
	public int remindState;
	public String ring = "";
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
	public long advanceTime;
	public int repeatType;
	public int repeatValue;
	public String data = "";
	public String extraData = "";
	public long updateTime;
	public long nextTime;
	public boolean isSnoozed;
	public String snoozeTime = "";
	public boolean isExpired;
	public String daysLeft = "";
	public String nextYear = "";
	public String nextMonth = "";
	public String nextDay = "";
	public String nextHour = "";
	public String nextMinute = "";
	public String dateText = "";
	public int year;
	public int month;
	public int date;
	public int alarmYear;
	public int alarmMonth;
	public int alarmDate;
	public int status;
	public ArrayList<String> noticeTimes = new ArrayList<String>();
	public String serverId = "";
	public int lineType;
	public int isRing;
	public String ringPath = "";
	public int isNormal;
	public int hour;
	public int minute;
	public int alarmHour;
	public int alarmMinute;
	public long advance;
	public int cycle;
	public int cycleWeek;
	public String otherData = "";
	public long time;

	public void prepare() {
		// TODO
	}

	public void getTimeText() {
		// TODO
	}

	public void setLineType(int p0) {
		this.lineType = p0;
	}

	public void buildData() {
		// TODO
	}
}
