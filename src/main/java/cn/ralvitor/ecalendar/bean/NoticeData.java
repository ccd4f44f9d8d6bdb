package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class NoticeData {
	public int catId;
	public int id;
	public String sid = "";
	public int flag;
	public int syncState;
	public long modifyTime;
	public int type;
	public String title = "";
	public String note = "";
	public int alarmOn;
	public String extra = "";
	public int calendarType;
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	public long advance;
	public int cycle;
	public int cycleWeek;
	public String data = "";
	public String otherData = "";
	public long createTime;
	public String contactName = "";
	public String contactPhone = "";
	public String contactIcon = "";

	public void toCompareString() {
		// TODO
	}

	public void getDefaultAdvance(int p0) {
		// TODO
	}

	public void getContactsJson() {
		// TODO
	}

	public void updateDate(NoticeData p0) {
		// TODO
	}

	public void buildData() {
		// TODO
	}
}
