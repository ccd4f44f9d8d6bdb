package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.LunarDayUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Builds the days of a month with their lunar dates and festivals, and finds the next day a
 * repeating reminder falls on.
 * <p>
 * Repeat (cycle) types: 0 once, 1 every year, 2 every month, 3 every week on the weekdays of the
 * cycle week (seven bits, Monday the highest; every day is all seven), 4 every N months, 5 every N
 * days from the start day (N the cycle week).
 */
public class LunarCalendar {
    private final CnNongLiManager nongLi = new CnNongLiManager();

    /** The days of the solar month m (1-12), one CalendarDay per day, with lunar texts and festivals. */
    public ArrayList loadMonth(Context context, int y, int m, boolean withoutLunar, boolean withFestival) {
        ArrayList list = new ArrayList();
        int festType = SettingsManager.getInstance(context).getFestivalType();
        int days = nongLi.getGongliOneMonthDays(y, m);
        Calendar c = Calendar.getInstance();
        for (int d = 1; d <= days; d++) {
            CalendarDay day = new CalendarDay(context);
            day.year = y;
            day.month = m;
            day.day = d;
            day.date = d;
            c.set(y, m - 1, d);
            day.dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            day.weekday = day.dayOfWeek - 1;
            day.weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
            if (!withoutLunar) {
                long[] lunar = nongLi.calGongliToNongli(y, m, d);
                day.lunarDay = (int) lunar[2];
                day.lunarMonthText = (lunar[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) lunar[1] - 1];
                day.lunarText = lunar[2] == 1 ? day.lunarMonthText : CnNongLiManager.lunarDate[(int) lunar[2] - 1];
            }
            if (withFestival) {
                day.festival = LunarDayUtils.getFestival(y, m, d, festType);
            }
            list.add(day);
        }
        return list;
    }

    /**
     * The next day on or after today that the reminder falls on: {days from today, year, month,
     * day}. With isSolar false, today and the start date are lunar dates and so is the result.
     */
    public int[] calcNextDate(boolean isSolar, int curYear, int curMonth, int curDay, boolean curLeap,
                              int startYear, int startMonth, int startDay, int cycleType, int cycleWeek) {
        int[] today = isSolar ? new int[]{curYear, curMonth, curDay} : toSolar(curYear, curMonth, curDay, curLeap);
        int[] next;
        if (!isSolar && cycleType == 1) {
            next = nextLunarYearly(today, (int) nongLi.calGongliToNongli(today[0], today[1], today[2])[0],
                    startYear, startMonth, startDay);
        } else if (!isSolar && cycleType == 2) {
            next = nextLunarMonthly(today, startYear, startMonth, startDay);
        } else {
            int[] start = isSolar ? new int[]{startYear, startMonth, startDay}
                    : toSolar(startYear, startMonth, startDay, false);
            next = nextSolar(today, start, cycleType, cycleWeek);
        }
        int days = CalendarUtils.daysBetween(today[0], today[1], today[2], next[0], next[1], next[2]);
        if (!isSolar) {
            long[] lunar = nongLi.calGongliToNongli(next[0], next[1], next[2]);
            return new int[]{days, (int) lunar[0], (int) lunar[1], (int) lunar[2]};
        }
        return new int[]{days, next[0], next[1], next[2]};
    }

    public int[] calcNextDate(boolean isSolar, int curYear, int curMonth, int curDay, boolean curLeap,
                              String startYear, String startMonth, String startDay, int cycleType, String cycleWeek) {
        return calcNextDate(isSolar, curYear, curMonth, curDay, curLeap, CalendarUtils.toInt(startYear),
                CalendarUtils.toInt(startMonth), CalendarUtils.toInt(startDay), cycleType,
                CalendarUtils.toInt(cycleWeek));
    }

    /** How many reminder times a multi-time notice has: the entries of "times" in its JSON data. */
    public int countTimes(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            String times = new JSONObject(data).optString("times", "");
            if (times.length() == 0) {
                return 0;
            }
            return times.split(",").length;
        } catch (Exception e) {
            return 0;
        }
    }

    private int[] toSolar(int y, int m, int d, boolean leap) {
        long[] g = nongLi.nongliToGongli(y, m, d, leap);
        return new int[]{(int) g[0], (int) g[1], (int) g[2]};
    }

    private static int compare(int[] a, int[] b) {
        int x = a[0] * 10000 + a[1] * 100 + a[2];
        int y = b[0] * 10000 + b[1] * 100 + b[2];
        return x < y ? -1 : (x == y ? 0 : 1);
    }

    private int[] nextSolar(int[] today, int[] start, int cycleType, int cycleWeek) {
        if (cycleType == 0 || compare(start, today) >= 0 && cycleType != 3) {
            return start;
        }
        int[] from = compare(start, today) > 0 ? start : today;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(from[0], from[1] - 1, from[2]);
        switch (cycleType) {
            case 1:
                for (int y = from[0]; y < from[0] + 8; y++) {
                    if (start[2] <= nongLi.getGongliOneMonthDays(y, start[1])) {
                        int[] d = {y, start[1], start[2]};
                        if (compare(d, from) >= 0) {
                            return d;
                        }
                    }
                }
                return start;
            case 2:
            case 4:
                for (int i = 0; i < 24; i++) {
                    int y = from[0] + (from[1] - 1 + i) / 12;
                    int mo = (from[1] - 1 + i) % 12 + 1;
                    if (start[2] <= nongLi.getGongliOneMonthDays(y, mo)
                            && (cycleType == 2 || ((y - start[0]) * 12 + mo - start[1]) % Math.max(cycleWeek, 1) == 0)) {
                        int[] d = {y, mo, start[2]};
                        if (compare(d, from) >= 0) {
                            return d;
                        }
                    }
                }
                return start;
            case 3:
                String bits = CalendarUtils.padBinary(Integer.toBinaryString(cycleWeek));
                bits = bits.substring(bits.length() - 7);
                if (bits.indexOf('1') < 0) {
                    return from;
                }
                for (int i = 0; i < 7; i++) {
                    // Monday is bit 0 of the text, Sunday bit 6.
                    int index = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                    if (bits.charAt(index) == '1') {
                        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
                    }
                    c.add(Calendar.DATE, 1);
                }
                return from;
            case 5:
                int n = Math.max(cycleWeek, 1);
                c.add(Calendar.DATE, (n - CalendarUtils.daysBetween(start[0], start[1], start[2], from[0], from[1], from[2]) % n) % n);
                return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
            default:
                return from;
        }
    }

    private int[] nextLunarYearly(int[] today, int lunarYear, int startYear, int startMonth, int startDay) {
        for (int y = Math.max(lunarYear - 1, startYear); y < lunarYear + 3; y++) {
            int days = nongLi.monthDays(y, startMonth);
            int[] d = toSolar(y, startMonth, Math.min(startDay, days), false);
            if (compare(d, today) >= 0) {
                return d;
            }
        }
        return toSolar(startYear, startMonth, startDay, false);
    }

    private int[] nextLunarMonthly(int[] today, int startYear, int startMonth, int startDay) {
        long[] lunar = nongLi.calGongliToNongli(today[0], today[1], today[2]);
        int y = (int) lunar[0];
        int m = (int) lunar[1];
        for (int i = 0; i < 14; i++) {
            if (startDay <= nongLi.monthDays(y, m)) {
                int[] d = toSolar(y, m, startDay, false);
                if (compare(d, today) >= 0 && (y > startYear || y == startYear && m >= startMonth)) {
                    return d;
                }
            }
            m++;
            if (m > 12) {
                m = 1;
                y++;
            }
        }
        return toSolar(startYear, startMonth, startDay, false);
    }
}
