package cn.ralvitor.ecalendar.bean;

import android.content.Context;

/**
 * TODO doc
 */
public class CalendarEvent2 {
	public String systemEvent = "";
	public boolean doneStatus;
	public String sid = "";
	public String year = "";
	public String month = "";
	public String date = "";
	public int hour;
	public int minute;
	public int endYear;
	public String endMonth = "";
	public String endDate = "";
	public int endHour;
	public String endMinute = "";
	public String allDay = "";
	public String allDayFlag = "";
	public long timeMillis;
	public String endTimeMillis = "";
	public int id;
	public int flag;
	public int isSyn;
	public int lineType;
	public int subCatId;
	public String title = "";
	public String contactsData = "";
	public String data = "";
	public long advance;
	public int isRing;
	public String advances = "";
	public String cycle = "";
	public String cycleWeek = "";
	public String address = "";
	public int latitude;
	public int longitude;
	public int isDone;
	public int priority;
	public String calendarType = "";
	public int cycleStop;
	public String coFlag = "";
	public long updateTime;
	public int syncState;
	public String dataType = "";
	public int subType;
	public long createDate;
	public int viewMode;
	public String startYear = "";
	public String startMonth = "";
	public String startDay = "";
	public int startHour;
	public int startMinute;
	public String endDay = "";
	public long time;
	public String endTime = "";
	public String members = "";
	public int remindEnabled;
	public String alertOffset = "";
	public String alertTimes = "";
	public int cycleType;
	public String cycleValue = "";
	public int stopDate;
	public int accomplished;
	public String place = "";
	public long startMillis;
	public String endMillis = "";
	public int reminderType;
	public String allDayReminder = "";
	public String reminder = "";
	public int repeatType;
	public String repeatRule = "";
	public String remark = "";
	public String location = "";
	public String firstDayOfWeek = "";
	public boolean showOnce;
	public int dateType;
	public String startDate = "";
	public int accomplish;
	public String sysEventId = "";
	public String eventUri = "";
	public String content = "";
	public int alertTime;
	public int alertMode;
	public int repeatStopDate;
	public int lastRepeatTime;
	public String serverId = "";
	public int repeatValue;

	public String getOwnerUid(Context p0) {
		// TODO
	}

	public String getEndTime() {
		return endTime;
	}

	public boolean isOwner(Context p0) {
		// TODO
	}

	public String isAllDay() {
		return allDay;
	}

	public boolean isLocationHidden() {
		// TODO
	}

	public boolean isStatusHidden() {
		// TODO
	}

	public void getStartTime() {
		// TODO
	}

	public void buildData() {
		// TODO
	}

	public String getEndTimeMillis() {
		return endTimeMillis;
	}

	public void packData() {
		// TODO
	}

	public void getStartTimeMillis() {
		// TODO
	}

	public void calculateEndMillis() {
		// TODO
	}

	public boolean isShared(Context p0) {
		// TODO
	}

	public void getUid(Context p0) {
		// TODO
	}

	public void getUserKey(Context p0) {
		// TODO
	}

	public void getSenderInfo(Context p0) {
		// TODO
	}
}
