package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class AlarmItem {
	public int id;
	public String title = "";
	public String subCatId = "";
	public String remindTime = "";
	public int alarmHour;
	public int alarmMinute;
	public String ringPath = "";
	public String serverId = "";
	public int flag;
	public int syncState;
	public long time;
	public int category;
	public String note = "";
	public int alarmFlag;
	public int vibrate;
	public int dateType;
	public int createYear;
	public int createMonth;
	public int createDay;
	public int hour;
	public int minute;
	public int startYear;
	public int startMonth;
	public int startDay;
	public long interval;
	public int cycleType;
	public int cycleWeek;
	public String sleepData = "";
	public String extra = "";
	public long createTime;

	public static String getWeekString(String p0, AlarmSettingActivity p1) {
		// TODO
	}

	public static void getNowTime() {
		// TODO
	}

	public static void getWeekCycle(String p0, AlarmSettingActivity p1) {
		// TODO
	}

	public static String formatTimeLength(long p0) {
		// TODO
	}

	public static void getCycleText(boolean[] p0, AlarmSettingActivity p1) {
		// TODO
	}

	public static void encodeSleepData(int[] p0) {
		// TODO
	}
}
