package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * The festival of a day: lunar festivals, New Year's Eve, solar festivals and the solar terms.
 */
public class LunarDayUtils {
    private static final String[] SOLAR_FESTIVALS = {"1-1 元旦", "2-14 情人节", "3-8 妇女节", "3-12 植树节",
            "4-1 愚人节", "5-1 劳动节", "5-4 青年节", "6-1 儿童节", "7-1 建党节", "8-1 建军节", "9-10 教师节",
            "10-1 国庆节", "12-24 平安夜", "12-25 圣诞节"};

    /**
     * The festival text of a solar date, "" when none. festType 0 gives the Chinese festivals
     * (lunar first, then solar, then the solar term); any other type only the solar festivals.
     */
    public static String getFestival(int y, int m, int d, int festType) {
        CnNongLiManager nl = new CnNongLiManager();
        if (festType == 0) {
            long[] lunar = nl.calGongliToNongli(y, m, d);
            if (lunar[6] == 0) {
                String name = find(CnNongLiManager.lunarHolidays, (int) lunar[1], (int) lunar[2]);
                if (name.length() > 0) {
                    return name;
                }
            }
            // New Year's Eve is the last day of the twelfth month, 29th or 30th.
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(y, m - 1, d);
            c.add(java.util.Calendar.DATE, 1);
            long[] next = nl.calGongliToNongli(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DATE));
            if (next[1] == 1 && next[2] == 1 && next[6] == 0) {
                return "除夕";
            }
        }
        String solar = find(SOLAR_FESTIVALS, m, d);
        if (solar.length() > 0 || festType != 0) {
            return solar;
        }
        if (d == nl.getJieqi(y, (m - 1) * 2)) {
            return CnNongLiManager.jieqi[(m - 1) * 2];
        } else if (d == nl.getJieqi(y, (m - 1) * 2 + 1)) {
            return CnNongLiManager.jieqi[(m - 1) * 2 + 1];
        }
        return "";
    }

    private static String find(String[] table, int m, int d) {
        String prefix = m + "-" + d + " ";
        for (String s : table) {
            if (s.startsWith(prefix)) {
                return s.substring(prefix.length());
            }
        }
        return "";
    }
}
