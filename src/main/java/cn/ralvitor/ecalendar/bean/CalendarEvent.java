package cn.ralvitor.ecalendar.bean;

import android.app.Activity;

/**
 * TODO doc
 */
public class CalendarEvent {
	public int type;
	public int catalogId;
	public boolean isSystemEvent;
	public String name = "";
	public String title = "";
	public int subType;
	public int lineType;
	public boolean useIntColor;
	public String colorString = "";
	public int isAllDay;
	public int hour;
	public int minute;
	public String noteText = "";
	public int id;
	public int syncStatus;
	public String sid = "";
	public int flag;
	public int isSyn;
	public String originalTitle = "";
	public String note = "";
	public int catId;
	public int subCatId;
	public int isRing;
	public int year;
	public int month;
	public int date;
	public int cycle;
	public int cycleWeek;
	public String otherData = "";
	public int viewType;
	public boolean noDetail;
	public long time;
	public String data = "";
	public long updateTime;
	public int priority;
	public int calendarType;
	public int cycleType;
	public String nextYear = "";
	public String nextMonth = "";
	public String nextDate = "";
	public boolean isSysCalendar;
	public boolean isDone;
	public int isGregorian;
	public String day = "";
	public String ownerId = "";
	public String syncState = "";
	public String extraData = "";
	public String startYear = "";
	public String startMonth = "";
	public String startDay = "";
	public String startHour = "";
	public String startMinute = "";
	public int endYear;
	public int endMonth;
	public String endDay = "";
	public int endHour;
	public int endMinute;
	public String dateType = "";
	public String advanceSeconds = "";
	public String modifiedTime = "";
	public boolean isTop;
	public String rawTitle = "";
	public int isNormal;
	public String text = "";
	public int remindType;
	public int category;
	public String repeatMode = "";
	public String userId = "";
	public String operation = "";
	public String timeMode = "";
	public int endDate;
	public String displayMonth = "";
	public String displayDay = "";
	public int subCategory;
	public int status;
	public String content = "";
	public String summary = "";
	public String displayYear = "";
	public String dateText = "";
	public String advances = "";
	public int editTime;
	public int accomplish;
	public int categoryId;
	public String icon = "";
	public String extraJson = "";
	public String detail = "";
	public String excerpt = "";
	public String showYear = "";
	public String showMonth = "";
	public String showDay = "";
	public boolean isSystemCalendar;
	public String isToday = "";
	public String dayDiff = "";
	public int syncFlag;
	public int timeSpan;
	public int advance;
	public long nextTimeMillis;
	public int remindAdvance;
	public long alarmTime;

	public boolean isOwnEvent(Activity p0) {
		// TODO
	}

	public void getUserId(Activity p0) {
		// TODO
	}

	public void toJson() {
		// TODO
	}

	public void parseJson(String p0) {
		// TODO
	}

	public void getTimeText() {
		// TODO
	}

	public void deserialize(String p0) {
		// TODO
	}

	public void serialize() {
		// TODO
	}

	public void isShowRemindTomorrow() {
		// TODO
	}

	public int isAllDay() {
		return isAllDay;
	}

	public boolean isInactive() {
		// TODO
	}
}
