package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class NoticeData2 {
	public String location;
	public String cycleMode = "";
	public int calendarType;
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public long advance;
	public int cycleWeek;
	public String contacts = "";
	public int cycleType;
	public String address = "";
	public int latitude;
	public int longitude;
	public String locationDetail = "";
	public String content = "";
	public String dataString = "";
	public long time;
	public int flag;
	public int id;
	public int isSyn;
	public int catId;
	public String sid = "";
	public long updateTime;
	public int type;
	public String otherData = "";
	public int status;
	public String remark = "";
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	public int cycle;
	public int isRing;
	public String title = "";
	public String data = "";
	public long tx;
	public int lineType;
	public String note = "";
	public String ring = "";
	public int isNormal;
	public int nYear;
	public int nMonth;
	public int nDate;
	public int nHour;
	public int nMinute;
	public String placeData = "";
	public String peoples = "";
	public String noticeName = "";

	public void parseLocation(String p0) {
		// TODO
	}

	public void fillDefaults(NoticeData2 p0) {
		// TODO
	}

	public void resetLocation() {
		// TODO
	}

	public void buildDataString() {
		// TODO
	}

	public void getDateText() {
		// TODO
	}

	public void getTimeText() {
		// TODO
	}

	public void fillFrom(NoticeData2 p0) {
		// TODO
	}

	public void encodeData() {
		// TODO
	}

	public void getAdvanceByIndex(int p0) {
		// TODO
	}

	public void setLocation(String p0) {
		this.location = p0;
	}

	public void toDataString() {
		// TODO
	}

	public void calculateNextTime() {
		// TODO
	}
}
