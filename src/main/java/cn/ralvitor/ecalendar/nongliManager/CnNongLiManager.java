package cn.ralvitor.ecalendar.nongliManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts between solar (Gregorian) and lunar dates for the years 1900 to 2100, and gives the
 * sexagenary (ganzhi) names, the zodiac animal and the 24 solar terms.
 * <p>
 * A lunar date is returned as a long[7]: {lunar year, lunar month (1-12), lunar day (1-30),
 * cyclic year, cyclic month, cyclic day, 1 when the month is a leap month else 0}; a cyclic number
 * n names the ganzhi {@code gan[n % 10] + zhi[n % 12]}.
 */
public class CnNongLiManager {
    /** Month and day names of the lunar calendar. */
    public static final String[] lunarMonth = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};
    public static final String[] lunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三",
            "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /** The traditional festivals of the lunar year, as "month-day name". */
    public static final String[] lunarHolidays = {"1-1 春节", "1-15 元宵节", "2-2 龙抬头", "5-5 端午节",
            "7-7 七夕", "7-15 中元节", "8-15 中秋节", "9-9 重阳节", "12-8 腊八节", "12-23 小年", "12-30 除夕"};
    /** The 24 solar terms, two per solar month from Minor Cold (early January). */
    public static final String[] jieqi = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    private static final String[] gan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] zhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** Minutes of each solar term after Minor Cold, for the term formula. */
    private static final long[] termInfo = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149,
            195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795,
            462224, 483532, 504758};

    /**
     * One entry per lunar year from 1900: bits 4-15 are months 1-12 (1 = 30 days, 0 = 29 days),
     * bits 0-3 the leap month (0 = none), bit 16 the length of the leap month (1 = 30 days).
     */
    private static final int[] lunarInfo = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06aa0, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 1900 + 200;
    /** Days from 1970-01-01 to 1900-01-31, lunar new year 1900. */
    private static final long BASE_EPOCH_DAY = -25537;

    /** Days of the lunar year. */
    public int lYearDays(int y) {
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((info(y) & i) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    /** Days of the leap month of the lunar year, 0 without one. */
    public int leapDays(int y) {
        if (leapMonth(y) != 0) {
            return (info(y) & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    /** The leap month (1-12) of the lunar year, 0 without one. */
    public int leapMonth(int y) {
        return info(y) & 0xf;
    }

    /** Days (29 or 30) of the ordinary lunar month m of year y. */
    public int monthDays(int y, int m) {
        return (info(y) & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    private static int info(int y) {
        if (y < MIN_YEAR || y > MAX_YEAR) {
            return 0;
        }
        return lunarInfo[y - MIN_YEAR];
    }

    /** The ganzhi name of a cyclic number, 0 = 甲子. */
    public String cyclicalm(int num) {
        int n = ((num % 60) + 60) % 60;
        return gan[n % 10] + zhi[n % 12];
    }

    /** The zodiac animal of the lunar year. */
    public String AnimalsYear(int y) {
        return animals[((y - 4) % 12 + 12) % 12];
    }

    /** Days of the solar month (m 1-12). */
    public int getGongliOneMonthDays(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The day of the solar month on which solar term n (0 Minor Cold ... 23 Winter Solstice) falls
     * in year y; term n lies in month n / 2 + 1.
     */
    public int getJieqi(int y, int n) {
        long millis = (long) (31556925974.7 * (y - 1900)) + termInfo[n] * 60000L - 2208549300000L;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    private static long epochDay(int y, int m, int d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, m - 1, d);
        return Math.floorDiv(c.getTimeInMillis(), 86400000L);
    }

    /** The lunar date of a solar date (m 1-12); see the class comment for the array. */
    public long[] calGongliToNongli(int y, int m, int d) {
        long[] result = new long[7];
        int offset = (int) (epochDay(y, m, d) - BASE_EPOCH_DAY);
        // Cyclic day of 1900-01-31 is 40 (甲辰), cyclic month 14 (戊寅 of 1900's first month).
        result[5] = offset + 40;
        long monCyl = 14;
        int iYear;
        int daysOfYear = 0;
        for (iYear = MIN_YEAR; iYear < MAX_YEAR && offset > 0; iYear++) {
            daysOfYear = lYearDays(iYear);
            offset -= daysOfYear;
            monCyl += 12;
        }
        if (offset < 0) {
            offset += daysOfYear;
            iYear--;
            monCyl -= 12;
        }
        result[0] = iYear;
        result[3] = iYear - 1864;
        int leapMonth = leapMonth(iYear);
        boolean leap = false;
        int iMonth;
        int daysOfMonth = 0;
        for (iMonth = 1; iMonth < 13 && offset > 0; iMonth++) {
            if (leapMonth > 0 && iMonth == leapMonth + 1 && !leap) {
                --iMonth;
                leap = true;
                daysOfMonth = leapDays(iYear);
            } else {
                daysOfMonth = monthDays(iYear, iMonth);
            }
            offset -= daysOfMonth;
            if (leap && iMonth == leapMonth + 1) {
                leap = false;
            }
            if (!leap) {
                monCyl++;
            }
        }
        if (offset == 0 && leapMonth > 0 && iMonth == leapMonth + 1) {
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --iMonth;
                --monCyl;
            }
        }
        if (offset < 0) {
            offset += daysOfMonth;
            --iMonth;
            --monCyl;
        }
        result[1] = iMonth;
        result[2] = offset + 1;
        result[4] = monCyl;
        result[6] = leap ? 1 : 0;
        return result;
    }

    public long[] calGongliToNongli(int y, int m, String d) {
        return calGongliToNongli(y, m, Integer.parseInt(d.trim()));
    }

    /**
     * The solar date {year, month (1-12), day} of a lunar date; isLeap asks for the leap month of
     * that number (ignored when the year has none there). A day past the month's end is cut to it.
     */
    public long[] nongliToGongli(int y, int m, int d, boolean isLeap) {
        int offset = 0;
        for (int i = MIN_YEAR; i < y; i++) {
            offset += lYearDays(i);
        }
        int leapMonth = leapMonth(y);
        for (int i = 1; i < m; i++) {
            offset += monthDays(y, i);
            if (i == leapMonth) {
                offset += leapDays(y);
            }
        }
        int days;
        if (isLeap && leapMonth == m) {
            offset += monthDays(y, m);
            days = leapDays(y);
        } else {
            days = monthDays(y, m);
        }
        offset += Math.min(d, days) - 1;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis((BASE_EPOCH_DAY + offset) * 86400000L);
        return new long[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public long[] nongliToGongli(String y, String m, String d, boolean isLeap) {
        return nongliToGongli(Integer.parseInt(y.trim()), Integer.parseInt(m.trim()), Integer.parseInt(d.trim()),
                isLeap);
    }

    /** The lunar dates of every day of the solar month (m 1-12), in order. */
    public ArrayList<long[]> calNongliByMonth(int y, int m) {
        ArrayList<long[]> list = new ArrayList<long[]>();
        int days = getGongliOneMonthDays(y, m);
        for (int d = 1; d <= days; d++) {
            list.add(calGongliToNongli(y, m, d));
        }
        return list;
    }

    /** Days from the first lunar date to the second (negative when the second is earlier). */
    public int calNongliJiangeDays(int y1, int m1, int d1, boolean isLeap1, int y2, int m2, int d2,
                                   boolean isLeap2) {
        long[] a = nongliToGongli(y1, m1, d1, isLeap1);
        long[] b = nongliToGongli(y2, m2, d2, isLeap2);
        return (int) (epochDay((int) b[0], (int) b[1], (int) b[2]) - epochDay((int) a[0], (int) a[1], (int) a[2]));
    }
}
