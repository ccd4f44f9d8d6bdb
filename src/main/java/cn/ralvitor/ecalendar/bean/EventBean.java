package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;

/**
 * TODO doc
 */
public class EventBean {
	public String location;
	public String colorHex = "";
	public int systemColor;
	public int colorValue;
	public long time;
	public String sDate = "";
	public String sYear = "";
	public String sMonth = "";
	public boolean isHighlighted;
	public boolean showLabel;
	public int subCatId;
	public int isNormal;
	public int lineType;
	public String title = "";
	public String note = "";
	public boolean isPast;
	public String sHour = "";
	public String sMinute = "";
	public int id;
	public boolean showHeader;
	public String data = "";
	public int ring;
	public String shareTitle = "";
	public int flag;
	public int syncState;
	public int type;
	public String ringName = "";
	public int dateMode;
	public int startYear;
	public int startMonth;
	public int startDate;
	public int startHour;
	public int startMinute;
	public int toYear;
	public int toMonth;
	public int toDate;
	public int toHour;
	public int toMinute;
	public int advance;
	public int status;
	public int position;
	public String otherData = "";
	public long updateTime;
	public String allDay = "";
	public String address = "";
	public String peoples = "";
	public String endYear = "";
	public String endMonth = "";
	public String endDate = "";
	public String endHour = "";
	public String endMinute = "";
	public int latitude;
	public int longitude;
	public String year = "";
	public String month = "";
	public String date = "";
	public String hour = "";
	public String minute = "";
	public int calendarType;
	public boolean isAllDay;
	public int cycleType;
	public String catId = "";
	public JSONArray contacts;
	public String color = "";
	public int noticeType;
	public int cycleWeek;
	public String noticeYear = "";
	public String noticeMonth = "";
	public String noticeDate = "";
	public String noticeHour = "";
	public String noticeMinute = "";
	public long timeMillis;
	public int syncStatus;
	public int systemEventId;
	public int formatVersionCode;
	public int isRing;
	public int nYear;
	public int nMonth;
	public int nDate;
	public int nHour;
	public int nMinute;
	public int cycle;
	public String sid = "";
	public long tx;
	public int syncFlag;

	public void getColorSource() {
		// TODO
	}

	public String isAllDay() {
		return allDay;
	}

	public void getTimeText() {
		// TODO
	}

	public void getCycleText() {
		// TODO
	}

	public void setLocation(String p0) {
		this.location = p0;
	}

	public void initNotice(int p0) {
		// TODO
	}

	public void setDate(int p0, int p1, int p2) {
		// TODO
	}

	public void getNoticeText(long p0) {
		// TODO
	}

	public void clearAddress() {
		// TODO
	}

	public void buildData() {
		// TODO
	}

	public void beanToString() {
		// TODO
	}

	public void calculateTime() {
		// TODO
	}
}
