package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class NoticeAlarmItem {
	public int dateType;
	public String startYear = "";
	public String startMonth = "";
	public String startDay = "";
	public int cycleType;
	public String cycleWeek = "";
	public int daysUntil;
	public String year = "";
	public String month = "";
	public String day = "";
	public String hour = "";
	public String startHour = "";
	public String minute = "";
	public String startMinute = "";
	public String id = "";
	public int subCatId;
	public String title = "";
	public int isRing;
	public int catId;
	public String advanceSeconds = "";
	public String ownerId = "";
	public int flag;
	public int syncState;
	public String extraData = "";
	public String otherData = "";
	public String endYear = "";
	public String endMonth = "";
	public String endDay = "";
	public String endHour = "";
	public String endMinute = "";
	public String modifiedTime = "";

	public void initDefaults(long p0, int p1) {
		// TODO
	}
}
