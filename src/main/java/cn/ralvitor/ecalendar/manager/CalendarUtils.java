package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoteEvent;
import cn.ralvitor.ecalendar.bean.WeekDayItem;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

import im.ecloud.ecalendar.R;

/**
 * The app's shared helpers for dates, text, units, input and messages.
 */
public class CalendarUtils {
    /** Country of the device, upper case ("CN", "JP", ...). */
    public static String country = Locale.getDefault().getCountry();
    /** Country code that decides regional content; same as {@link #country} unless set. */
    public static String countryCode = Locale.getDefault().getCountry();
    /** Colour of holidays and of the accent. */
    public static int holidayColor = 0xffe84c3d;
    /** The app's theme colour. */
    public static int themeColor = 0xff2f9bf2;
    /** First and last year the date wheels offer. */
    public static int minYear = 1900;
    public static int maxYear = 2100;

    /** Title and address of the help page. */
    public static String helpTitle = "Help";
    public static String helpUrl = "https://www.ecalendar.example/help";

    private static final String TAG = "ECalendar";
    /** Key that signs request parameters for the app's server. */
    private static final String APP_KEY = "ecalendar";

    private static final String[] WEEK_NAMES_CN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_NAMES_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] MONTH_NAMES_EN = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    // ---------------------------------------------------------------- logging

    public static void log(String msg) {
        MLog.d(TAG, msg);
    }

    /** Logs under the given level ("d", "e", "i", ...). */
    public static void log(String level, String msg) {
        log(level, TAG, msg);
    }

    public static void log(String level, String tag, String msg) {
        if ("e".equals(level)) {
            MLog.e(tag, msg);
        } else if ("i".equals(level)) {
            MLog.i(tag, msg);
        } else {
            MLog.d(tag, msg);
        }
    }

    /** Logs the calling method. */
    public static void debugLog() {
        log(caller());
    }

    public static void infoLog() {
        log("i", TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            return trace[2].getClassName() + "." + trace[2].getMethodName() + ":" + trace[2].getLineNumber();
        }
        return "";
    }

    // ---------------------------------------------------------------- units

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Celsius to whole degrees Fahrenheit. */
    public static int celsiusToFahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    /** A Celsius value in the unit the user chose (0 Celsius, 1 Fahrenheit). */
    public static int convertTemperature(float celsius) {
        if (ApplicationManager.appContext != null
                && SettingsManager.getInstance(ApplicationManager.appContext).getTemperatureUnit() == 1) {
            return celsiusToFahrenheit(celsius);
        }
        return Math.round(celsius);
    }

    public static int convertTemperature(int celsius) {
        return convertTemperature((float) celsius);
    }

    // ---------------------------------------------------------------- numbers and text

    /** Two digits with a leading zero ("07"). */
    public static String twoDigits(int n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    public static String twoDigits(String n) {
        return twoDigits(toInt(n));
    }

    /** Whether the year lies in the range the calendar supports. */
    public static boolean isYearAvailable(int year) {
        return year >= minYear && year <= maxYear;
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** The number in the text, or 0. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The digits of the text, joined. */
    public static String extractDigits(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("[^0-9]", "");
    }

    /** The first number in the text without leading zeros, e.g. "05日" gives "5". */
    public static String extractNumber(String s) {
        if (s == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\d+").matcher(s);
        if (m.find()) {
            return String.valueOf(Integer.parseInt(m.group()));
        }
        return "";
    }

    /** The file name of a path. */
    public static String getFileName(String path) {
        return UtilsManager.getFilename(path);
    }

    /** Size in bytes as "12B", "3.4K" or "1.2M". */
    public static String formatFileSize(long size) {
        return UtilsManager.getFileSize(Long.valueOf(size));
    }

    /** Whether two times fall on the same day. */
    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The day number of a date text such as "2024-05-03" or "3日". */
    public static String extractDay(String date) {
        if (date == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\d+").matcher(date);
        String last = "";
        while (m.find()) {
            last = m.group();
        }
        return last.length() == 0 ? "" : String.valueOf(Integer.parseInt(last));
    }

    /** Length of a text for share limits: Chinese characters count two, others one. */
    public static int getTextLength(String s) {
        if (s == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) >= 0x2e80 ? 2 : 1;
        }
        return n;
    }

    /** The to-do markup ("<inputs>...</inputs>") of a note's text, "" when it has none. */
    public static String parseInputs(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = Pattern.compile("<inputs.*?</inputs>", Pattern.DOTALL).matcher(text);
        return m.find() ? m.group() : "";
    }

    /** The text cut to at most length characters. */
    public static String truncate(String s, int length) {
        if (s == null) {
            return "";
        }
        return s.length() > length ? s.substring(0, Math.max(0, length)) : s;
    }

    /** The text cut to length characters, with "..." when it was longer. */
    public static String cutText(String s, int length) {
        if (s == null) {
            return "";
        }
        return s.length() > length ? s.substring(0, length) + "..." : s;
    }

    public static String decodeHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString();
    }

    /** The text without HTML tags, entities decoded, trimmed. */
    public static String getPlainText(String html) {
        if (html == null) {
            return "";
        }
        return decodeHtml(html.replaceAll("<(?!br\\s*/?>).*?>", "")).trim();
    }

    /** Colour from "RRGGBB" text with the given alpha ("FF") in front; the theme colour when bad. */
    public static int parseColor(String rgb, String alpha) {
        try {
            String s = rgb.startsWith("#") ? rgb.substring(1) : rgb;
            if (s.length() > 6) {
                s = s.substring(s.length() - 6);
            }
            return Color.parseColor("#" + alpha + s);
        } catch (Exception e) {
            return themeColor;
        }
    }

    // ---------------------------------------------------------------- week bits

    /** Value of a binary text, 0 when it is no binary number. */
    public static int binaryToInt(String binary) {
        try {
            return Integer.parseInt(binary, 2);
        } catch (Exception e) {
            return 0;
        }
    }

    /** A binary text left-padded with zeros to seven digits (one per weekday). */
    public static String padBinary(String binary) {
        StringBuilder sb = new StringBuilder(binary == null ? "" : binary);
        while (sb.length() < 7) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Seven weekday flags from seven binary digits. */
    public static boolean[] binaryToWeek(String binary) {
        String s = padBinary(binary);
        s = s.substring(s.length() - 7);
        boolean[] week = new boolean[7];
        for (int i = 0; i < 7; i++) {
            week[i] = s.charAt(i) == '1';
        }
        return week;
    }

    /**
     * The weekdays of seven binary digits (Monday first) as day numbers, Monday 1 to Sunday 7,
     * e.g. "1010100" gives "1,3,5"; the form {@link TimeUtils#getNextRemindTime} reads.
     */
    public static String toRepeatText(String binary) {
        String s = padBinary(binary);
        s = s.substring(s.length() - 7);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (s.charAt(i) == '1') {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(i + 1);
            }
        }
        return sb.toString();
    }

    /** The weekdays of seven binary digits (Monday first) as names, e.g. "Mon Wed". */
    public static String toWeekdayNames(String binary) {
        String s = padBinary(binary);
        s = s.substring(s.length() - 7);
        if ("1111111".equals(s)) {
            return isChinese() ? "每天" : "Every day";
        }
        if ("0000000".equals(s)) {
            return isChinese() ? "不重复" : "Once";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (s.charAt(i) == '1') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(weekName((i + 1) % 7));
            }
        }
        return sb.toString();
    }

    public static ArrayList<WeekDayItem> getWeekDayItems() {
        ArrayList<WeekDayItem> list = new ArrayList<WeekDayItem>();
        for (int i = 0; i < 7; i++) {
            list.add(new WeekDayItem());
        }
        return list;
    }

    public static ArrayList<WeekDayItem> getWeekItems() {
        return getWeekDayItems();
    }

    // ---------------------------------------------------------------- dates

    /** {year, month (1-12), day} of today. */
    public static int[] getToday() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** {year, month (1-12), day} of tomorrow. */
    public static int[] getTomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** Days from the first date to the second (negative when the second is earlier). */
    public static int daysBetween(int y1, int m1, int d1, int y2, int m2, int d2) {
        Calendar a = Calendar.getInstance();
        a.clear();
        a.set(y1, m1 - 1, d1, 12, 0, 0);
        Calendar b = Calendar.getInstance();
        b.clear();
        b.set(y2, m2 - 1, d2, 12, 0, 0);
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    private static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    private static String weekName(int dayOfWeek0) {
        return isChinese() ? WEEK_NAMES_CN[dayOfWeek0] : WEEK_NAMES_EN[dayOfWeek0];
    }

    /**
     * A date as text: "2024年5月3日 周五" in Chinese, "May 3, 2024 Fri" otherwise; showYear and
     * showDay leave out the year and the day, showWeek adds the weekday.
     */
    public static String formatDate(boolean showWeek, boolean showYear, boolean showDay, int y, int m, int d) {
        StringBuilder sb = new StringBuilder();
        if (isChinese()) {
            if (showYear) {
                sb.append(y).append("年");
            }
            sb.append(m).append("月");
            if (showDay) {
                sb.append(d).append("日");
            }
        } else {
            sb.append(MONTH_NAMES_EN[(m + 11) % 12]);
            if (showDay) {
                sb.append(' ').append(d);
            }
            if (showYear) {
                sb.append(showDay ? ", " : " ").append(y);
            }
        }
        if (showWeek) {
            Calendar c = Calendar.getInstance();
            c.set(y, m - 1, d);
            sb.append(' ').append(weekName(c.get(Calendar.DAY_OF_WEEK) - 1));
        }
        return sb.toString();
    }

    public static String formatDate(Context context, boolean showWeek, boolean showYear, boolean showDay,
                                    int y, int m, int d) {
        return formatDate(showWeek, showYear, showDay, y, m, d);
    }

    public static String formatDate(Context context, boolean showWeek, boolean showYear, boolean showDay,
                                    String y, String m, String d) {
        return formatDate(showWeek, showYear, showDay, toInt(y), toInt(m), toInt(d));
    }

    public static String formatDate(Context context, boolean showWeek, boolean showYear, boolean showDay,
                                    int y, String m, String d) {
        return formatDate(showWeek, showYear, showDay, y, toInt(m), toInt(d));
    }

    public static String formatDate(Context context, boolean showWeek, boolean showYear, boolean showDay,
                                    int y, int m, String d) {
        return formatDate(showWeek, showYear, showDay, y, m, toInt(d));
    }

    public static String formatFullDate(Context context, boolean showWeek, boolean showYear, boolean showDay,
                                        int y, int m, int d) {
        return formatDate(showWeek, showYear, showDay, y, m, d);
    }

    public static String getDateString(Context context, boolean showWeek, boolean showYear, boolean showDay,
                                       int y, int m, int d) {
        return formatDate(showWeek, showYear, showDay, y, m, d);
    }

    /** Year, month and day with the weekday when showWeek; the year only when showYear. */
    public static String formatDate(boolean showWeek, boolean showYear, int y, int m, int d) {
        return formatDate(showWeek, showYear, true, y, m, d);
    }

    public static String formatDate(boolean showWeek, boolean showYear, String y, String m, String d) {
        return formatDate(showWeek, showYear, true, toInt(y), toInt(m), toInt(d));
    }

    /** "2024-05-03". */
    public static String formatDate(int y, int m, int d) {
        return y + "-" + twoDigits(m) + "-" + twoDigits(d);
    }

    public static String formatDate(int y, int m, int d, Context context) {
        return formatDate(false, true, true, y, m, d);
    }

    /** A solar date (calendarType 1) or a lunar date as text. */
    public static String formatDate(String y, String m, String d, int calendarType) {
        if (calendarType == 1) {
            return formatDate(false, true, true, toInt(y), toInt(m), toInt(d));
        }
        return formatLunarDate(toInt(m), toInt(d), 0);
    }

    /** A solar date (isNormal 1) as "2024-05-03", or a lunar one as its lunar text. */
    public static String formatDate(int y, int m, int d, int isNormal) {
        return isNormal == 1 ? formatDate(y, m, d) : formatLunarDate(m, d, 0);
    }

    public static String formatDate(int y, int m, int d, String isNormal) {
        return formatDate(y, m, d, toInt(isNormal));
    }

    /** A time in milliseconds as "2024-05-03 08:30"; other text is returned as it is. */
    public static String formatDate(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return millis == null ? "" : millis;
        }
    }

    /** A span of milliseconds as whole days, hours or minutes, e.g. "3 天". */
    public static String formatDate(long remaining) {
        long minutes = Math.max(0, remaining) / 60000;
        boolean cn = isChinese();
        if (minutes >= 1440) {
            return (minutes / 1440) + (cn ? "天" : " days");
        } else if (minutes >= 60) {
            return (minutes / 60) + (cn ? "小时" : " hours");
        }
        return minutes + (cn ? "分钟" : " minutes");
    }

    /** "5月3日" or "May 3"; the weekday when style is 2. */
    public static String formatMonthDay(int m, int d, int style) {
        return formatDate(style == 2, false, true, Calendar.getInstance().get(Calendar.YEAR), m, d);
    }

    public static String formatMonthDay(String m, String d, int style) {
        return formatMonthDay(toInt(m), toInt(d), style);
    }

    public static String formatMonthDay(int m, String d, int style) {
        return formatMonthDay(m, toInt(d), style);
    }

    public static String formatMonth(int m) {
        return isChinese() ? m + "月" : MONTH_NAMES_EN[(m + 11) % 12];
    }

    /** Today, Tomorrow, Yesterday or the date. */
    public static String formatDayLabel(int y, int m, int d) {
        int[] today = getToday();
        int diff = daysBetween(today[0], today[1], today[2], y, m, d);
        boolean cn = isChinese();
        if (diff == 0) {
            return cn ? "今天" : "Today";
        } else if (diff == 1) {
            return cn ? "明天" : "Tomorrow";
        } else if (diff == -1) {
            return cn ? "昨天" : "Yesterday";
        }
        return formatDate(false, y != today[0], true, y, m, d);
    }

    /** The weekday of a date. */
    public static String getWeekdayText(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d);
        return weekName(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public static String getWeekdayText(String y, String m, String d) {
        return getWeekdayText(toInt(y), toInt(m), toInt(d));
    }

    public static String getWeekdayText(int y, String m, String d) {
        return getWeekdayText(y, toInt(m), toInt(d));
    }

    /** Whether times show on the 24-hour clock, as the device is set. */
    public static boolean use24Hours() {
        return ApplicationManager.appContext == null
                || android.text.format.DateFormat.is24HourFormat(ApplicationManager.appContext);
    }

    /** "08:05". */
    public static String formatTime(int hour, int minute) {
        return twoDigits(hour) + ":" + twoDigits(minute);
    }

    public static String formatTime(String hour, String minute) {
        return formatTime(toInt(hour), toInt(minute));
    }

    /** A time in milliseconds as "2024-05-03 08:05", or only "08:05" when it is today. */
    public static String formatTime(Context context, long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int[] today = getToday();
        if (c.get(Calendar.YEAR) == today[0] && c.get(Calendar.MONTH) + 1 == today[1]
                && c.get(Calendar.DAY_OF_MONTH) == today[2]) {
            return formatTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
        return formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) + " "
                + formatTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public static String formatTime(Context context, long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** When a message was created, as {@link #formatTime(Context, long)} shows it. */
    public static String formatCreateTime(long millis) {
        return formatTime((Context) null, millis);
    }

    /** Clock time of millis, 24-hour or with AM/PM when use12Hour. */
    public static String formatClockTime(Context context, boolean use12Hour, long millis) {
        return new SimpleDateFormat(use12Hour ? "hh:mm a" : "HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** "Updated 08:05" text of an update time; the date too unless todayOnly. */
    public static String formatUpdateTime(Context context, boolean todayOnly, long millis) {
        String time = todayOnly ? formatClockTime(context, false, millis) : formatTime(context, millis);
        return (isChinese() ? "更新于 " : "Updated ") + time;
    }

    /** A birthday "yyyyMMdd" or "yyyy-MM-dd" as a date text. */
    public static String formatBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        String digits = extractDigits(birthday);
        if (digits.length() < 8) {
            return birthday;
        }
        return formatDate(false, true, true, toInt(digits.substring(0, 4)), toInt(digits.substring(4, 6)),
                toInt(digits.substring(6, 8)));
    }

    // ---------------------------------------------------------------- lunar

    /** A lunar month and day as text, e.g. "正月初一"; leap months when isLeap is 1. */
    public static String formatLunarDate(int lunarMonth, int lunarDay, int isLeap) {
        if (lunarMonth < 1 || lunarMonth > 12 || lunarDay < 1 || lunarDay > 30) {
            return "";
        }
        return (isLeap == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[lunarMonth - 1]
                + CnNongLiManager.lunarDate[lunarDay - 1];
    }

    /** The lunar date of a solar date, e.g. "四月廿五". */
    public static String getLunarText(int y, int m, int d) {
        long[] lunar = new CnNongLiManager().calGongliToNongli(y, m, d);
        return formatLunarDate((int) lunar[1], (int) lunar[2], (int) lunar[6]);
    }

    /** The lunar festivals as text, in calendar order. */
    public static ArrayList getHolidays() {
        return new ArrayList(Arrays.asList(CnNongLiManager.lunarHolidays));
    }

    // ---------------------------------------------------------------- reminders and repeats

    /** "准时" / "On time" or how long before, from an advance in seconds. */
    public static String getAdvanceText(boolean enabled, long advanceSeconds) {
        boolean cn = isChinese();
        if (!enabled) {
            return cn ? "不提醒" : "No reminder";
        }
        if (advanceSeconds <= 0) {
            return cn ? "准时" : "On time";
        }
        long minutes = advanceSeconds / 60;
        String text;
        if (minutes % 1440 == 0) {
            text = (minutes / 1440) + (cn ? "天" : " day(s)");
        } else if (minutes % 60 == 0) {
            text = (minutes / 60) + (cn ? "小时" : " hour(s)");
        } else {
            text = minutes + (cn ? "分钟" : " minute(s)");
        }
        return cn ? "提前" + text : text + " before";
    }

    /** Advance texts for a list of advances in seconds, separated by commas or spaces. */
    public static String getAdvancesText(boolean enabled, String advances) {
        if (!enabled || TextUtils.isEmpty(advances)) {
            return getAdvanceText(enabled, 0);
        }
        StringBuilder sb = new StringBuilder();
        for (String s : advances.split("[,\\s]+")) {
            if (s.length() == 0) {
                continue;
            }
            long v;
            try {
                v = Long.parseLong(s);
            } catch (NumberFormatException e) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(getAdvanceText(true, v));
        }
        return sb.toString();
    }

    /** The reminder time (milliseconds) and its repeat type as text. */
    public static String formatRemindTime(String remindTime, String remindType) {
        String date = formatDate(remindTime);
        int type = toInt(remindType);
        return type == 0 ? date : date + " " + getCycleText(type, "");
    }

    /**
     * The repeat text of a cycle type: 0 once, 1 yearly, 2 monthly, 3 weekly (on the weekdays of
     * cycleWeek, seven binary digits Monday first; all seven is every day), 4 every N months, 5 every
     * N days (N in cycleWeek).
     */
    public static String getCycleText(int cycleType, String cycleWeek) {
        boolean cn = isChinese();
        switch (cycleType) {
            case 0:
                return cn ? "不重复" : "Once";
            case 1:
                return cn ? "每年" : "Yearly";
            case 4:
                if (toInt(cycleWeek) > 1) {
                    return cn ? "每" + toInt(cycleWeek) + "个月" : "Every " + toInt(cycleWeek) + " months";
                }
            case 2:
                return cn ? "每月" : "Monthly";
            case 5:
                return cn ? "每" + toInt(cycleWeek) + "天" : "Every " + toInt(cycleWeek) + " days";
            case 3:
                if (!TextUtils.isEmpty(cycleWeek) && binaryToInt(cycleWeek) != 0) {
                    return (binaryToInt(cycleWeek) == 127 ? "" : cn ? "每周 " : "Weekly ") + toWeekdayNames(cycleWeek);
                }
                return cn ? "每周" : "Weekly";
            default:
                return "";
        }
    }

    /**
     * Like {@link #getCycleText(int, String)}; cycleWeek may also be a weekday bit mask, or a
     * phone-calendar event's RRULE, whose BYDAY gives the weekdays.
     */
    public static String getCycleText(int cycleType, String cycleWeek, boolean shortText) {
        String week = cycleWeek;
        if (cycleType == 3 && !TextUtils.isEmpty(cycleWeek) && !cycleWeek.matches("[01]{7}")) {
            week = padBinary(Integer.toBinaryString(cycleWeek.contains("FREQ=")
                    ? cn.ralvitor.ecalendar.tools.task.util.TaskCalendarUtils.cycleOf(cycleWeek).cycleWeek : toInt(cycleWeek)));
        }
        return getCycleText(cycleType, week);
    }

    /** Like {@link #getCycleText(int, String)} with the weekdays as the stored bit mask. */
    public static String getCycleText(int cycleType, int cycleWeek) {
        return getCycleText(cycleType, String.valueOf(cycleWeek), false);
    }

    public static String getRepeatText(String cycleType, String cycleWeek, boolean shortText) {
        return getCycleText(toInt(cycleType), cycleWeek, shortText);
    }

    // ---------------------------------------------------------------- categories

    /** The default title of a category or sub-category id. */
    public static String getCategoryName(int catId) {
        boolean cn = isChinese();
        switch (catId) {
            case 1003:
                return cn ? "生日" : "Birthday";
            case 1004:
                return cn ? "纪念日" : "Anniversary";
            case 1005:
                return cn ? "倒数日" : "Countdown";
            case 5001:
                return cn ? "好友提醒" : "Friend reminder";
            case 5002:
                return cn ? "喝水" : "Drink water";
            case 5003:
                return cn ? "吃药" : "Medicine";
            case 5004:
                return cn ? "起床" : "Wake up";
            case 5005:
                return cn ? "睡觉" : "Bedtime";
            case 5007:
                return cn ? "问候" : "Greeting";
            case 5008:
                return cn ? "定时提醒" : "Timed reminder";
            case 5009:
                return cn ? "周期提醒" : "Periodic reminder";
            case 5010:
                return cn ? "多次提醒" : "Repeated reminder";
            case 5017:
                return ApplicationManager.appContext.getString(R.string.drink_notice);
            case 5018:
                return ApplicationManager.appContext.getString(R.string.takedrugs_notice);
            case 8001:
                return cn ? "待办" : "To-do";
            case 8002:
                return cn ? "记事" : "Note";
            default:
                return cn ? "日程" : "Event";
        }
    }

    public static String getSubCatTitle(int subCatId) {
        return getCategoryName(subCatId);
    }

    public static String getSubCatTitle(String subCatId) {
        return getCategoryName(toInt(subCatId));
    }

    /** The note's title: its first line when the note has more than one line, else "". */
    public static String getNoteTitle(Context context, NoteEvent note) {
        if (note == null || note.content == null) {
            return "";
        }
        String content = note.content.trim();
        int nl = content.indexOf('\n');
        return nl > 0 ? content.substring(0, nl).trim() : "";
    }

    /** A to-do title from its items, the checked ones marked. */
    public static String buildTodoTitle(ArrayList contents, ArrayList checkeds) {
        // The notes' to-do markup, as UtilsManager.getTodoList and the note lists read and toggle it;
        // a ticked item's checkeds entry is "checked".
        StringBuilder sb = new StringBuilder("<inputs>");
        for (int i = 0; i < contents.size(); i++) {
            boolean checked = checkeds != null && i < checkeds.size() && "checked".equals(checkeds.get(i));
            sb.append("<input type=\"checkbox\" ");
            if (checked) {
                sb.append("checked=\"checked\" ");
            }
            sb.append("value=\"").append(String.valueOf(contents.get(i)).replace("\"", "&quot;")).append("\"/>");
        }
        return sb.append("</inputs>").toString();
    }

    /** Whether rings can be toggled for the line type (0 local, 1 system calendar). */
    public static boolean canToggleRing(int lineType, Context context) {
        return lineType != 1;
    }

    /** Tells that the ring of a system-calendar item is set in the system calendar. */
    public static void promptRingSetting(Activity activity, int lineType, boolean isSysCalendar) {
        showToast(activity, isChinese() ? "请在系统日历中设置提醒" : "Set the reminder in the system calendar");
    }

    /** Tells that a reminder type needs signing in or is not available here. */
    public static void showFeatureUnavailable(Activity activity, int subCatId) {
        showToast(activity, isChinese() ? "当前版本不支持此功能" : "This feature is not available");
    }

    // ---------------------------------------------------------------- validation

    public static boolean isEmail(String s) {
        return s != null && s.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.trim().matches("1\\d{10}");
    }

    /** Passwords are 6 to 16 characters without spaces. */
    public static boolean isValidPassword(String s) {
        return s != null && s.matches("\\S{6,16}");
    }

    /** An account is an e-mail address or a mobile number. */
    public static boolean isValidAccount(String s) {
        return isEmail(s) || isPhoneNumber(s);
    }

    public static boolean isChineseLocale(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static String getCountryCode(Context context) {
        String c = context.getResources().getConfiguration().locale.getCountry();
        return c == null ? "" : c.toUpperCase(Locale.US);
    }

    // ---------------------------------------------------------------- network and device

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An id of this installation, kept in the preferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        if (id.length() == 0) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = TextUtils.isEmpty(androidId) ? java.util.UUID.randomUUID().toString() : androidId;
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /** MD5 (hex) of the parameters sorted by key, joined as key=value, and the app key. */
    public static String getAppSign(Hashtable<String, String> params) {
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        java.util.Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if ("app_sign".equals(k)) {
                continue;
            }
            sb.append(k).append('=').append(params.get(k));
        }
        sb.append(APP_KEY);
        return md5(sb.toString());
    }

    /** The MD5 of the bytes as 32 hex digits. */
    public static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Path of the cached avatar (type 0) or cover (type 1) of a user. */
    public static String getUserCache(String userId, int type, Context context) {
        File dir = new File(StoragePaths.cacheDir);
        dir.mkdirs();
        return new File(dir, (type == 0 ? "avatar_" : "cover_") + userId).getAbsolutePath();
    }

    /** {created, last synced} texts of an item from its sync id; null where unknown. */
    public static String[] getSyncInfo(Context context, String sid) {
        String[] result = new String[2];
        if (TextUtils.isEmpty(sid)) {
            return result;
        }
        SharedPreferences sp = context.getSharedPreferences("sync_info", Context.MODE_PRIVATE);
        long created = sp.getLong("created_" + sid, 0);
        long synced = sp.getLong("synced_" + sid, 0);
        if (created > 0) {
            result[0] = formatTime(context, created);
        }
        if (synced > 0) {
            result[1] = formatTime(context, synced);
        }
        return result;
    }

    /** Remembers the signed-in user's id. */
    public static void handleLogin(Context context, String uid) {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
        ApplicationManager.setRefreshFlags(true, true, true, true);
    }

    /** The nick name (field 0) or avatar (field 1) that the sign-in service of loginType gave. */
    public static String getLoginInfo(String loginType, int field, Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("login_" + loginType + "_" + field, "");
    }

    /** Whether the signed-in user still has to choose a nick name. */
    public static boolean needInitNick(Context context) {
        return TextUtils.isEmpty(cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(context).getNickName());
    }

    public static void saveUserToken(Context context, String token) {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    /** Keeps the app's background service running: starts MyService (a running one only takes the start). */
    public static void checkAppRunning(Context context) {
        context.startService(new Intent(context, cn.ralvitor.ecalendar.service.MyService.class));
    }

    /** Drops the cached month data so the calendar reloads it. */
    public static void clearCache() {
        ApplicationManager.setRefreshFlags(true, true, true, true);
        ApplicationManager.dayCache.clear();
    }

    /** An event of the system calendar as the calendar views show it. */
    public static EventBean toEventBean(SystemEvent event, Context context) {
        EventBean bean = new EventBean();
        bean.isSystemEvent = true;
        bean.lineType = 1;
        bean.id = (int) event.id;
        bean.title = event.title;
        bean.isAllDay = event.allDay;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(event.beginMillis);
        bean.year = c.get(Calendar.YEAR);
        bean.month = c.get(Calendar.MONTH) + 1;
        bean.date = c.get(Calendar.DAY_OF_MONTH);
        bean.hour = c.get(Calendar.HOUR_OF_DAY);
        bean.minute = c.get(Calendar.MINUTE);
        bean.time = event.beginMillis;
        return bean;
    }

    /** Orders groups by their order number, then the most recently updated first. */
    public static void sortGroupList(ArrayList<cn.ralvitor.ecalendar.tools.task.calendar.TaskItem> list) {
        java.util.Collections.sort(list, new java.util.Comparator<cn.ralvitor.ecalendar.tools.task.calendar.TaskItem>() {
            @Override
            public int compare(cn.ralvitor.ecalendar.tools.task.calendar.TaskItem a,
                               cn.ralvitor.ecalendar.tools.task.calendar.TaskItem b) {
                if (a.order != b.order) {
                    return a.order < b.order ? -1 : 1;
                }
                return a.updateTime > b.updateTime ? -1 : (a.updateTime == b.updateTime ? 0 : 1);
            }
        });
    }

    /** Wraps the rows of the cursor into a MatrixCursor and closes it. */
    public static MatrixCursor a(Cursor cursor) {
        String[] columns = cursor.getColumnNames();
        MatrixCursor result = new MatrixCursor(columns);
        while (cursor.moveToNext()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = cursor.getString(i);
            }
            result.addRow(row);
        }
        cursor.close();
        return result;
    }

    // ---------------------------------------------------------------- input

    public static void hideSoftInput(EditText edit) {
        if (edit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputFromWindow(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static void showSoftInput(EditText edit) {
        if (edit == null) {
            return;
        }
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Focuses the field with the cursor at its end and shows the keyboard. */
    public static void focusEditText(EditText edit) {
        edit.setSelection(edit.getText().length());
        showSoftInput(edit);
    }

    /** Shows the clear icon while the field has text; a tap on it empties the field. */
    public static void bindClearButton(final EditText edit, final ImageView clear) {
        clear.setVisibility(edit.getText().length() > 0 ? View.VISIBLE : View.GONE);
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit.setText("");
            }
        });
    }

    /** Gives the field the theme's text colours. */
    public static void styleEditText(EditText edit) {
        edit.setHighlightColor(themeColor & 0x55ffffff);
    }

    /** Gives a button the theme colour. */
    public static void applyButtonStyle(Activity activity, View button) {
        button.setBackgroundColor(themeColor);
    }

    /** Makes the view visible with a fade. */
    public static void animateShow(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
    }

    // ---------------------------------------------------------------- messages

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Error text for EditText.setError. */
    public static CharSequence buildErrorText(String msg) {
        return Html.fromHtml("<font color='#ff0000'>" + TextUtils.htmlEncode(msg) + "</font>");
    }

    public static CharSequence buildErrorTextRes(Context context, int resId) {
        return buildErrorText(context.getString(resId));
    }

    // ---------------------------------------------------------------- outside apps

    /** Opens the system's notification settings of the app. */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /** Opens the address in a browser. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            MLog.e(TAG, "openUrl " + e);
        }
    }

    /** Opens the SMS app with an invitation to the number. */
    public static void sendInviteSms(Activity activity, String title, String url, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", title + " " + url);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            MLog.e(TAG, "sendInviteSms " + e);
        }
    }

    /** Opens the SMS app with the text and the address, no number filled in. */
    public static void shareBySms(Activity activity, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text + " " + url);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            MLog.e(TAG, "shareBySms " + e);
        }
    }

    /** Shares the text and address to WeChat (scene 0 chat, 1 moments) through the system chooser. */
    public static void shareWeChat(Activity activity, String text, String url, int scene) {
        share(activity, "", text + " " + url, scene);
    }

    /** Shares the text through the system chooser. */
    public static void share(Activity activity, String title, String content, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            MLog.e(TAG, "share " + e);
        }
    }

    /** Copies a system calendar event into the preview's event: title, times, all-day and alarm. */
    public static void copySysEvent(cn.ralvitor.ecalendar.bean.EventBean bean,
            cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent event) {
        bean.title = event.title;
        bean.allDay = event.isAllDay();
        bean.ring = event.hasAlarm ? 1 : 0;
        bean.dateMode = 1;
        setEventTimes(bean, event.startMillis, event.endMillis);
    }

    /** Puts a start and an end (millis) into the event's start and to fields. */
    public static void setEventTimes(cn.ralvitor.ecalendar.bean.EventBean bean, long startMillis, long endMillis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        bean.startYear = c.get(java.util.Calendar.YEAR);
        bean.startMonth = c.get(java.util.Calendar.MONTH) + 1;
        bean.startDate = c.get(java.util.Calendar.DAY_OF_MONTH);
        bean.startHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        bean.startMinute = c.get(java.util.Calendar.MINUTE);
        c.setTimeInMillis(endMillis);
        bean.toYear = c.get(java.util.Calendar.YEAR);
        bean.toMonth = c.get(java.util.Calendar.MONTH) + 1;
        bean.toDate = c.get(java.util.Calendar.DAY_OF_MONTH);
        bean.toHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        bean.toMinute = c.get(java.util.Calendar.MINUTE);
    }

    /**
     * Copies an event edited on the task and meeting screen into the model that
     * CalendarEventManager writes: title, place, note, times and all-day.
     */
    public static void fillTaskModel(Context context, cn.ralvitor.ecalendar.tools.task.data.TaskBean bean,
            cn.ralvitor.ecalendar.bean.EventBean event, int calendarPosition) {
        bean.title = event.title;
        bean.location = event.address;
        bean.description = event.note;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(event.year, event.month - 1, event.date, event.hour, event.minute, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        bean.startMillis = c.getTimeInMillis();
        c.set(event.endYear, event.endMonth - 1, event.endDate, event.endHour, event.endMinute, 0);
        bean.endMillis = c.getTimeInMillis();
        bean.allDay = event.isAllDay();
    }

    /**
     * Copies an edited system calendar event into the model that CalendarEventManager writes:
     * title, place, remark, times, all-day, repeat rule, and the event id from its uri.
     */
    public static void copyToTaskBean(Context context, cn.ralvitor.ecalendar.tools.task.data.TaskBean bean,
            cn.ralvitor.ecalendar.bean.ScheduleEvent event, int flag) {
        bean.title = event.title;
        bean.location = event.location;
        bean.description = event.remark;
        bean.startMillis = event.startMillis;
        bean.endMillis = event.calculateEndMillis();
        bean.allDay = event.isAllDay();
        bean.rrule = event.repeatRule;
        if (event.eventUri != null) {
            bean.eventId = android.content.ContentUris.parseId(event.eventUri);
        }
    }

    /** A system calendar event as a search row: its title, note, start date and time. */
    public static cn.ralvitor.ecalendar.bean.CalendarEvent toCalendarEvent(
            cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent se) {
        cn.ralvitor.ecalendar.bean.EventBean event = new cn.ralvitor.ecalendar.bean.EventBean();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(se.startMillis);
        event.id = (int) se.eventId;
        event.lineType = 3;
        event.isSysCalendar = true;
        event.isNormal = 1;
        event.title = se.title;
        event.note = se.note;
        event.time = se.startMillis;
        event.year = event.sYear = c.get(java.util.Calendar.YEAR);
        event.month = event.sMonth = c.get(java.util.Calendar.MONTH) + 1;
        event.date = event.sDate = c.get(java.util.Calendar.DATE);
        event.hour = event.sHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        event.minute = event.sMinute = c.get(java.util.Calendar.MINUTE);
        return event;
    }

    /**
     * A device-calendar event as an item of the month views and widgets: its title, note, start and
     * end, all-day flag, with the source event kept in systemEvent and its id in sysEventId.
     */
    public static cn.ralvitor.ecalendar.bean.ScheduleEvent fromSystemEvent(
            cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent se) {
        cn.ralvitor.ecalendar.bean.ScheduleEvent event = new cn.ralvitor.ecalendar.bean.ScheduleEvent();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(se.startMillis);
        event.id = (int) se.eventId;
        event.type = 3;
        event.lineType = 3;
        event.isSystemEvent = true;
        event.isSysCalendar = true;
        event.isNormal = 1;
        event.isGregorian = 1;
        event.title = se.title;
        event.note = se.note;
        event.isAllDay = se.isAllDay;
        event.allDay = se.isAllDay == 1;
        event.startMillis = event.timeMillis = event.time = se.startMillis;
        event.endMillis = event.endTimeMillis = se.endMillis;
        event.alarmTime = se.startMillis;
        event.year = event.startYear = c.get(java.util.Calendar.YEAR);
        event.month = event.startMonth = c.get(java.util.Calendar.MONTH) + 1;
        event.date = event.startDay = c.get(java.util.Calendar.DATE);
        event.hour = event.startHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        event.minute = event.startMinute = c.get(java.util.Calendar.MINUTE);
        c.setTimeInMillis(se.endMillis);
        event.endYear = c.get(java.util.Calendar.YEAR);
        event.endMonth = c.get(java.util.Calendar.MONTH) + 1;
        event.endDay = event.endDate = c.get(java.util.Calendar.DATE);
        event.endHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        event.endMinute = c.get(java.util.Calendar.MINUTE);
        event.sysEventId = String.valueOf(se.eventId);
        event.systemEvent = se;
        return event;
    }

    /**
     * A device-calendar event as a row of the search list: an item (view type 1, line type 3) with
     * its title, description, solar start date and time; its id is the event id.
     */
    public static cn.ralvitor.ecalendar.model.SearchResult toSearchResult(
            cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent se) {
        cn.ralvitor.ecalendar.model.SearchResult r = new cn.ralvitor.ecalendar.model.SearchResult();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(se.startMillis);
        r.id = (int) se.eventId;
        r.lineType = 3;
        r.viewType = 1;
        r.title = r.rawTitle = se.title == null ? "" : se.title;
        r.note = se.note == null ? "" : se.note;
        r.isSolar = 1;
        r.isRing = se.hasAlarm ? 1 : 0;
        r.year = c.get(java.util.Calendar.YEAR);
        r.month = c.get(java.util.Calendar.MONTH) + 1;
        r.day = c.get(java.util.Calendar.DATE);
        r.hour = c.get(java.util.Calendar.HOUR_OF_DAY);
        r.minute = c.get(java.util.Calendar.MINUTE);
        return r;
    }

    /** A count as the life screens show it: as is below ten thousand, else in 万 with one decimal. */
    public static String formatCount(int count) {
        return count < 10000 ? String.valueOf(count) : String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }
}
