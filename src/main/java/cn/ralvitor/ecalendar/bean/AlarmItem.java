package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;


/**
 * One alarm clock (sub-category 5001) as its settings screen edits it. The conversions between
 * texts, week masks and the snooze data are those of EcalendarTableAlarmBean.
 */
public class AlarmItem {
	public int id;
	public String title = "";
	public String subCatId = "";
	public long remindTime;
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
	/** Stored as isRing: 0 off, 1 on, 2 on with vibration; a new alarm is on. */
	public int vibrate = 1;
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

	/** The seven-day mask ("1111100") of a repeat text such as "工作日" or "周一、三". */
	public static String getWeekString(String cycleText, AlarmSettingActivity activity) {
		return new EcalendarTableAlarmBean().getWheelToString(cycleText);
	}

	/** Now as {year, month (0-based), day, hour, minute}. */
	public static int[] getNowTime() {
		return new EcalendarTableAlarmBean().getYearMonthData();
	}

	/** The weekdays of a repeat text as "1,3,5" (Monday is 1). */
	public static String getWeekCycle(String cycleText, AlarmSettingActivity activity) {
		return new EcalendarTableAlarmBean().getCycleWeekToValue(cycleText);
	}

	/** A duration in milliseconds as days, hours and minutes. */
	public static String formatTimeLength(long millis) {
		return new EcalendarTableAlarmBean().getRemainString(millis);
	}

	/** The repeat text of a weekday mask (Monday first), in the form getWeekString reads. */
	public static String getCycleText(boolean[] week, AlarmSettingActivity activity) {
		String[] days = { "一", "二", "三", "四", "五", "六", "日" };
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (int i = 0; i < days.length && i < week.length; i++) {
			if (week[i]) {
				if (count > 0) {
					sb.append("、");
				}
				sb.append(days[i]);
				count++;
			}
		}
		if (count == 0) {
			return "响铃一次";
		}
		if (count == 7) {
			return "每天";
		}
		if (count == 5 && week[0] && week[1] && week[2] && week[3] && week[4]) {
			return "工作日";
		}
		return "周" + sb.toString();
	}

	/** {snooze interval in seconds, sleep type} as the alarm's data JSON. */
	public static String encodeSleepData(int[] data) {
		return new EcalendarTableAlarmBean().convertOtherData2Json(data);
	}

	/** The snooze interval and sleep type texts of the data written by encodeSleepData. */
	public String[] decodeSleepData(String data) {
		return new EcalendarTableAlarmBean().getDataToString(data);
	}
}
