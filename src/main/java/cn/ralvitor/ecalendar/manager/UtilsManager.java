package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Helpers of the older screens: messages, logging, units, date and repeat texts and the notice
 * categories. Shared rules are those of {@link CalendarUtils}.
 */
public class UtilsManager {
    public static int minYear = CalendarUtils.minYear;
    public static int maxYear = CalendarUtils.maxYear;

    private static final String[] WEEK_CN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] ASTRO_START = {"0120", "0219", "0321", "0420", "0521", "0622", "0723", "0823",
            "0923", "1024", "1123", "1222"};

    // ---------------------------------------------------------------- messages and logs

    public static void Toast(Context context, String msg) {
        CalendarUtils.showToast(context, msg);
    }

    public static void Toast(Context context, int resId) {
        CalendarUtils.showToast(context, resId);
    }

    public static void println(String msg) {
        MLog.d(msg);
    }

    public static void dazhi(String msg) {
        MLog.d(msg);
    }

    public static void printDebuglog4hhj(String msg) {
        MLog.d(msg);
    }

    public static void printErrlog4hhj(String msg) {
        MLog.e(msg);
    }

    public static void printlog4flw(String msg) {
        MLog.d(msg);
    }

    public static void printlog4Ace(String level, String msg) {
        CalendarUtils.log(level, msg);
    }

    public static void printlog(String level, String tag, String msg) {
        CalendarUtils.log(level, tag, msg);
    }

    public static void printlog4zxl(String level, String tag, String msg) {
        CalendarUtils.log(level, tag, msg);
    }

    /** Appends the text to fileName.txt in the app's folder on the SD card. */
    public static void writeLogFileToSD(String text, String fileName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        try {
            new File(StoragePaths.baseDir).mkdirs();
            FileWriter writer = new FileWriter(StoragePaths.baseDir + fileName + ".txt", true);
            try {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + text + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /** Red error text for EditText.setError. */
    public static CharSequence errorHtml(Context context, int resId) {
        return CalendarUtils.buildErrorTextRes(context, resId);
    }

    // ---------------------------------------------------------------- units and numbers

    public static int dip2px(Context context, float dip) {
        return CalendarUtils.dipToPx(context, dip);
    }

    public static int dip2px(Context context, int dip) {
        return CalendarUtils.dipToPx(context, dip);
    }

    /** Width of an image shown on a screen this wide: the screen less a margin. */
    public static int getImageWidth(int screenWidth) {
        return screenWidth * 2 / 3;
    }

    public static int conversionToHuashi(float celsius) {
        return CalendarUtils.celsiusToFahrenheit(celsius);
    }

    public static int conversionToHuashi(int celsius) {
        return CalendarUtils.celsiusToFahrenheit(celsius);
    }

    public static String intTo2String(int n) {
        return CalendarUtils.twoDigits(n);
    }

    /** The digits of the text, leading zeros dropped ("05日" gives "5"). */
    public static String getNumberString(String s) {
        return CalendarUtils.extractNumber(s);
    }

    /** Size in bytes as "12B", "3.4K" or "1.2M". */
    public static String getFileSize(Long size) {
        long s = size == null ? 0 : size.longValue();
        DecimalFormat df = new DecimalFormat("0.0");
        if (s < 1024) {
            return s + "B";
        } else if (s < 1024 * 1024) {
            return df.format(s / 1024.0) + "K";
        }
        return df.format(s / (1024.0 * 1024.0)) + "M";
    }

    /** The file name of a path. */
    public static String getFilename(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A resource id by type and name, 0 when there is none. */
    public static int getID(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return CalendarUtils.isNetworkAvailable(context);
    }

    public static String htmlToString(String html) {
        return CalendarUtils.getPlainText(html);
    }

    // ---------------------------------------------------------------- colours

    /** Colour from "RRGGBB" text and an alpha ("FF"). */
    public static int getColorByString(String rgb, String alpha) {
        return CalendarUtils.parseColor(rgb, alpha);
    }

    /** Colour from text: a decimal colour int or "RRGGBB"; the theme colour when empty. */
    public static int getTheColorByString(String color) {
        if (TextUtils.isEmpty(color)) {
            return CalendarUtils.themeColor;
        }
        try {
            return getDisplayColorFromColor(Integer.parseInt(color));
        } catch (NumberFormatException e) {
            return CalendarUtils.parseColor(color, "FF");
        }
    }

    /** The colour made opaque for display. */
    public static int getDisplayColorFromColor(int color) {
        return color == 0 ? CalendarUtils.themeColor : (color | 0xff000000);
    }

    // ---------------------------------------------------------------- validation

    public static boolean checkEmailValid(String s) {
        return CalendarUtils.isEmail(s);
    }

    public static boolean checkLoginPassWord(String s) {
        return CalendarUtils.isValidPassword(s);
    }

    public static boolean isYearAvailable(int year) {
        return year >= minYear && year <= maxYear;
    }

    // ---------------------------------------------------------------- dates and times

    public static int[] getTomorrowDate() {
        return CalendarUtils.getTomorrow();
    }

    /** Days of a solar month, or of a lunar month (isLeap 1 for the leap month). */
    public static int getOneMonthDays(boolean isGongli, int year, int month, int isLeap) {
        CnNongLiManager nl = new CnNongLiManager();
        if (isGongli) {
            return nl.getGongliOneMonthDays(year, month);
        }
        if (isLeap == 1 && nl.leapMonth(year) == month) {
            return nl.leapDays(year);
        }
        return nl.monthDays(year, month);
    }

    public static String getWeek(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d);
        String[] names = "zh".equals(Locale.getDefault().getLanguage()) ? WEEK_CN : WEEK_EN;
        return names[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatInternationalDate(Context context, boolean showWeek, boolean showYear,
                                                 boolean showDay, int y, int m, int d) {
        return CalendarUtils.formatDate(showWeek, showYear, showDay, y, m, d);
    }

    public static String getDateText(int y, int m, int d, Context context) {
        return CalendarUtils.formatDate(false, true, true, y, m, d);
    }

    /** "14:05", or "2:05 PM" when the user turned the 24-hour clock off. */
    public static String get24Or12HourTime(int hour, int minute) {
        if (CalendarUtils.use24Hours()) {
            return CalendarUtils.formatTime(hour, minute);
        }
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return h + ":" + CalendarUtils.twoDigits(minute) + (hour < 12 ? " AM" : " PM");
    }

    /** How long ago a time in seconds was: minutes, hours or the date. */
    public static String convertSec2MinOrHour(long seconds, Context context) {
        long now = System.currentTimeMillis() / 1000;
        long diff = Math.max(0, now - seconds);
        boolean cn = "zh".equals(Locale.getDefault().getLanguage());
        if (diff < 3600) {
            return Math.max(1, diff / 60) + (cn ? "分钟前" : " min ago");
        } else if (diff < 86400) {
            return diff / 3600 + (cn ? "小时前" : " h ago");
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    /** "3周年" for an anniversary (1004), "3岁" for a birthday (1003). */
    public static String getYearsString(int years, int catId) {
        boolean cn = "zh".equals(Locale.getDefault().getLanguage());
        if (catId == 1003) {
            return cn ? years + "岁" : years + (years == 1 ? " year old" : " years old");
        }
        return cn ? years + "周年" : years + (years == 1 ? " year" : " years");
    }

    /** The star sign of a solar birthday; lunar ones (isNormal 0) are converted first. */
    public static String getAstro(String[] names, int year, int month, int date, int isNormal) {
        if (isNormal == 0 && year > 0) {
            long[] g = new CnNongLiManager().nongliToGongli(year, month, date, false);
            month = (int) g[1];
            date = (int) g[2];
        }
        String md = CalendarUtils.twoDigits(month) + CalendarUtils.twoDigits(date);
        int index = 11;
        for (int i = 0; i < ASTRO_START.length; i++) {
            if (md.compareTo(ASTRO_START[i]) >= 0) {
                index = i;
            }
        }
        if (md.compareTo(ASTRO_START[0]) < 0) {
            index = 11;
        }
        // ASTRO_START[0] is Aquarius; the names (R.array.astro_name) are ordered from Aries.
        index = (index + 10) % 12;
        return names != null && names.length > index ? names[index] : "";
    }

    // ---------------------------------------------------------------- repeats and reminders

    /** Value of a binary text. */
    public static int converBinary2Decimal(String binary) {
        return CalendarUtils.binaryToInt(binary);
    }

    /** A binary text padded to seven digits. */
    public static String getRightBinaryString(String binary) {
        return CalendarUtils.padBinary(binary);
    }

    /** The weekdays of seven binary digits (Monday first) as text. */
    public static String showWeekChecked(String binary) {
        return CalendarUtils.toWeekdayNames(binary);
    }

    /** Seven weekday flags of seven binary digits. */
    public static boolean[] showWeekChecked2(String binary) {
        return CalendarUtils.binaryToWeek(binary);
    }

    public static String getCycleWeekName(int cycleWeek) {
        return CalendarUtils.toWeekdayNames(Integer.toBinaryString(cycleWeek));
    }

    /** The repeat text of a cycle type and its weekday bits. */
    public static String formatCycleStr(int cycle, int cycleWeek) {
        return CalendarUtils.getCycleText(cycle, CalendarUtils.padBinary(Integer.toBinaryString(cycleWeek)));
    }

    public static String formatAdvanceStr(boolean enabled, long advanceSeconds) {
        return CalendarUtils.getAdvanceText(enabled, advanceSeconds);
    }

    // ---------------------------------------------------------------- categories

    public static String getNoticeCatName(int catId) {
        return CalendarUtils.getCategoryName(catId);
    }

    /** The icon of a notice category. */
    public static int getNoticeCatIcon(int catId) {
        switch (catId) {
            case 1003:
            case 1004:
            case 1005:
                return android.R.drawable.ic_menu_my_calendar;
            default:
                return catId >= 5000 && catId < 6000 ? android.R.drawable.ic_lock_idle_alarm
                        : android.R.drawable.ic_menu_agenda;
        }
    }

    /** The icon of an item's line type on the day view: 1 system calendar, 2 note, else event. */
    public static int getIconResIdByLinetypeInMyDay(int lineType, boolean small) {
        switch (lineType) {
            case 1:
                return android.R.drawable.ic_menu_my_calendar;
            case 2:
                return android.R.drawable.ic_menu_edit;
            default:
                return android.R.drawable.ic_menu_agenda;
        }
    }

    /** System festivals (line type 1, sub-category 0) are the calendar's own, not the user's. */
    public static boolean checkIsSysFestival(int lineType, int subCatId) {
        return lineType == 1 && subCatId == 0;
    }

    /**
     * Whether the reminder setting of this category is on, so its reminders may be toggled; when
     * false the callers show the setting dialog instead.
     */
    public static boolean checkIsNeedOpenRemindSetting(int subCatId, Context context) {
        return subCatId <= 1000 || CalendarUtils.canToggleRing(0, context);
    }

    /** Tells the user that reminders of this category are off in the settings. */
    public static void getDialogOnRemindingSetting(Activity activity, int subCatId) {
        new AlertDialog.Builder(activity)
                .setMessage(CalendarUtils.getCategoryName(subCatId))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The to-do items of a note's <inputs> markup. */
    public static ArrayList<NoteBookTodoBean> getTodoList(String title) {
        ArrayList<NoteBookTodoBean> list = new ArrayList<NoteBookTodoBean>();
        Matcher m = Pattern.compile("<input ([^>]*?)/?>").matcher(title);
        while (m.find()) {
            String attrs = m.group(1);
            NoteBookTodoBean bean = new NoteBookTodoBean();
            Matcher v = Pattern.compile("value=\"(.*?)\"").matcher(attrs);
            bean.content = v.find() ? v.group(1) : "";
            bean.checked = attrs.contains("checked=\"checked\"") ? "checked" : "";
            list.add(bean);
        }
        return list;
    }

    /** Opens the mail app with the message. */
    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

	/** A system calendar event as the light bean of one of its days (year, month, date). */
	public static cn.ralvitor.ecalendar.bean.EcalendarLightBean eventParse2ELightBean(
			cn.ralvitor.ecalendar.tools.systemcalendar.Event event, int year, int month, int date, Context context) {
		return fillLightBean(new cn.ralvitor.ecalendar.bean.EcalendarLightBean(), event, year, month, date);
	}

	/** A system calendar event as the content bean of one of its days, with its end. */
	public static cn.ralvitor.ecalendar.bean.EcalendarContentBean eventParse2ContentBean(
			cn.ralvitor.ecalendar.tools.systemcalendar.Event event, int year, int month, int date, Context context) {
		cn.ralvitor.ecalendar.bean.EcalendarContentBean bean = new cn.ralvitor.ecalendar.bean.EcalendarContentBean();
		fillLightBean(bean, event, year, month, date);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(event.endMillis);
		bean.eyear = c.get(java.util.Calendar.YEAR);
		bean.emonth = c.get(java.util.Calendar.MONTH) + 1;
		bean.edate = c.get(java.util.Calendar.DATE);
		bean.ehour = c.get(java.util.Calendar.HOUR_OF_DAY);
		bean.eminute = c.get(java.util.Calendar.MINUTE);
		return bean;
	}

	/** A system calendar event as a content bean on its start day. */
	public static cn.ralvitor.ecalendar.bean.EcalendarContentBean eventParse2ELightContentBean(
			cn.ralvitor.ecalendar.tools.systemcalendar.Event event, Context context) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(event.startMillis);
		return eventParse2ContentBean(event, c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
				c.get(java.util.Calendar.DATE), context);
	}

	private static <T extends cn.ralvitor.ecalendar.bean.EcalendarLightBean> T fillLightBean(T bean,
			cn.ralvitor.ecalendar.tools.systemcalendar.Event event, int year, int month, int date) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(event.startMillis);
		bean.id = (int) event.id;
		bean.lineType = 3;
		bean.isSysCalendar = true;
		bean.event = event;
		bean.title = event.title;
		bean.note = event.description;
		bean.isNormal = 1;
		bean.syear = year;
		bean.smonth = month;
		bean.sdate = date;
		bean.shour = c.get(java.util.Calendar.HOUR_OF_DAY);
		bean.sminute = c.get(java.util.Calendar.MINUTE);
		bean.isAlldayTask = event.allDay;
		bean.isRing = event.hasAlarm ? 1 : 0;
		bean.colorIntValue = event.color;
		bean.time = event.startMillis;
		return bean;
	}

	/**
	 * Fills a system-calendar event model from a task: title, note, place, start and end (an
	 * all-day task from midnight UTC of its first day to midnight after its last), repeat rule from
	 * cycle/cycleWeek (1 yearly, 2 and 4 monthly, 3 weekly on the cycleWeek days Monday first)
	 * and one reminder advance seconds before when it rings. editFlag 0 (editing) keeps the
	 * event's uri and id, -1 (new) leaves them unset.
	 */
	public static void setTaskBean2Model(Context context,
			cn.ralvitor.ecalendar.tools.task.util.CalendarEventModel model,
			cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean bean, int editFlag) {
		if (editFlag == 0 && bean.mUri != null) {
			model.mUri = bean.mUri.toString();
			try {
				model.mId = android.content.ContentUris.parseId(bean.mUri);
			} catch (RuntimeException e) {
				model.mId = -1;
			}
		}
		model.mCalendarId = bean.calendarId;
		model.mOwnerAccount = bean.calendarAccount;
		model.mTitle = bean.title;
		model.mDescription = bean.note;
		model.mLocation = bean.address;
		model.mAllDay = bean.isAllDayTask;
		int eyear = bean.eyear > 0 ? bean.eyear : bean.syear;
		int emonth = bean.eyear > 0 ? bean.emonth : bean.smonth;
		int edate = bean.eyear > 0 ? bean.edate : bean.sdate;
		if (bean.isAllDayTask) {
			Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(bean.syear, bean.smonth - 1, bean.sdate);
			model.mStart = c.getTimeInMillis();
			c.clear();
			c.set(eyear, emonth - 1, edate);
			c.add(Calendar.DAY_OF_MONTH, 1);
			model.mEnd = Math.max(c.getTimeInMillis(), model.mStart + 24L * 3600 * 1000);
			model.mTimezone = "UTC";
		} else {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute, 0);
			model.mStart = c.getTimeInMillis();
			if (bean.eyear > 0) {
				c.clear();
				c.set(eyear, emonth - 1, edate, bean.ehour, bean.eminute, 0);
				model.mEnd = c.getTimeInMillis();
			}
			if (bean.eyear <= 0 || model.mEnd < model.mStart) {
				model.mEnd = model.mStart + 3600L * 1000;
			}
			model.mTimezone = TextUtils.isEmpty(bean.timezone) ? java.util.TimeZone.getDefault().getID() : bean.timezone;
		}
		model.mRrule = toRrule(bean.cycle, bean.cycleWeek);
		model.mReminders.clear();
		model.mHasAlarm = bean.isRing != 0;
		if (model.mHasAlarm) {
			model.mReminders.add(cn.ralvitor.ecalendar.tools.task.util.CalendarEventModel.ReminderEntry
					.valueOf((int) (bean.advance / 60)));
		}
	}

	/** The RRULE of a cycle; null for no repeat. cycleWeek's seven low bits are Monday..Sunday, Monday highest. */
	static String toRrule(int cycle, int cycleWeek) {
		switch (cycle) {
			case 1:
				return "FREQ=YEARLY";
			case 2:
			case 4:
				return "FREQ=MONTHLY";
			case 3:
				String[] days = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 7; i++) {
					if ((cycleWeek & (1 << (6 - i))) != 0) {
						sb.append(sb.length() == 0 ? "" : ",").append(days[i]);
					}
				}
				return sb.length() == 0 ? "FREQ=WEEKLY" : "FREQ=WEEKLY;BYDAY=" + sb;
			default:
				return null;
		}
	}
}
