package cn.ralvitor.ecalendar.bean;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncManager;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * One calendar record as the lists, widgets and reminders show it: the columns of
 * ecalendarTableData plus the values derived for display (next date, colours, texts).
 */
public class CalendarEvent {
	public int p;
	public int A;
	public String v = "";
	public int E;
	public int F;
	public int G;
	public int H;
	public int I;
	public int z;
	public int B;
	public String q = "";
	public String r = "";
	public String s = "";
	public String t = "";
	public String u = "";
	public String x = "";
	public String C = "";
	public String D = "";
	public String J = "";
	public String K = "";
	public String L = "";
	public String M = "";
	public String N = "";
	public String O = "";
	public String P = "";
	public String Q = "";
	public String R = "";
	public String S = "";
	public String T = "";
	public String Y = "";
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
	public int nextYear;
	public int nextMonth;
	public int nextDate;
	public boolean isSysCalendar;
	public int isDone;
	public int isGregorian;
	public int day;
	public String ownerId = "";
	public int syncState;
	public String extraData = "";
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int endYear;
	public int endMonth;
	public int endDay;
	public int endHour;
	public int endMinute;
	public int dateType;
	public long advanceSeconds;
	public long modifiedTime;
	public boolean isTop;
	public String rawTitle = "";
	public int isNormal;
	public String text = "";
	public int remindType;
	public int category;
	public int repeatMode;
	public String userId = "";
	public int operation;
	public int timeMode;
	public int endDate;
	public String displayMonth = "";
	public String displayDay = "";
	public int subCategory;
	public int status;
	public String content = "";
	public String summary = "";
	public String displayYear = "";
	public String dateText = "";
	public int[] advances;
	public int editTime;
	public int accomplish;
	public int categoryId;
	public String icon = "";
	public String extraJson = "";
	public String detail = "";
	public String excerpt = "";
	public int showYear;
	public int showMonth;
	public int showDay;
	public int syncFlag;
	public int timeSpan;
	public long advance;
	public long nextTimeMillis;
	public int remindAdvance;
	public long alarmTime;

	/** True when the current account created the event (or it belongs to no account). */
	public boolean isOwnEvent(Activity activity) {
		return TextUtils.isEmpty(ownerId) || ownerId.equals(SyncManager.getInstance(activity).getUid());
	}

	/** The account the event belongs to: its owner, else the current account. */
	public String getUserId(Activity activity) {
		return TextUtils.isEmpty(ownerId) ? SyncManager.getInstance(activity).getUid() : ownerId;
	}

	/**
	 * The event as a JSON string, read back by parseJson: this class's fields (a subclass such as
	 * ScheduleEvent declares some names again, which Gson refuses in one object).
	 */
	public String toJson() {
		return new Gson().toJson(this, CalendarEvent.class);
	}

	/** Fills the fields from a string written by toJson. */
	public void parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		CalendarEvent other = new Gson().fromJson(json, CalendarEvent.class);
		for (Field f : CalendarEvent.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.set(this, f.get(other));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/** The time of day as HH:mm, or "" for an all-day event. */
	public String getTimeText() {
		if (isAllDay()) {
			return "";
		}
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}

	/** Alarms (sub-category 5001) and todos have no "remind me tomorrow". */
	public boolean isShowRemindTomorrow() {
		return subCatId != 5001 && lineType != 4;
	}

	public boolean isAllDay() {
		return isAllDay == 1;
	}

	/** Deleted, or a one-off event whose time has passed. */
	public boolean isInactive() {
		return flag == 7 || (cycle == 0 && time > 0 && time < System.currentTimeMillis());
	}
}
