package cn.ralvitor.ecalendar.bean;

import android.content.Context;

/**
 * TODO doc
 */
public class TaskBean {
	public String startYear = "";
	public String startMonth = "";
	public String startDate = "";
	public int startHour;
	public int startMinute;
	public String endYear = "";
	public String endMonth = "";
	public String endDate = "";
	public int endHour;
	public int endMinute;
	public int allDayFlag;
	public long time;
	public String advances = "";
	public long advance;
	public String alarmYear = "";
	public String alarmMonth = "";
	public String alarmDate = "";
	public String alarmHour = "";
	public String alarmMinute = "";
	public int remindType;
	public int cycle;
	public int flag;
	public int isSyn;
	public String title = "";
	public String cycleWeek = "";
	public int repeatEndTime;
	public String place = "";
	public String id = "";
	public String calendarType = "";
	public int lineType;
	public int subCatalogId;
	public long createTime;
	public String updateTime = "";
	public String members = "";
	public int priority;
	public String data = "";
	public String uid = "";
	public String latitude = "";
	public String longitude = "";
	public int status;

	public boolean isAllDay() {
		// TODO
	}

	public void getOwnerUid(Context p0) {
		// TODO
	}

	public void packData() {
		// TODO
	}

	public void getEndTime() {
		// TODO
	}
}
