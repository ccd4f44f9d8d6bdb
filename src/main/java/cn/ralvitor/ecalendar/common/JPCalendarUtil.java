package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * The Japanese rokuyō of a day, from its lunar month and day: 0 先勝, 1 友引, 2 先負, 3 仏滅, 4 大安,
 * 5 赤口.
 */
public class JPCalendarUtil {
    public static final String[] ROKUYO = {"先勝", "友引", "先負", "仏滅", "大安", "赤口"};
    private final CnNongLiManager nongLi = new CnNongLiManager();

    private int index(int y, int m, int d) {
        long[] lunar = nongLi.calGongliToNongli(y, m, d);
        // (lunar month + lunar day) % 6 counts from 大安, which is number 4 here.
        return ((int) ((lunar[1] + lunar[2]) % 6) + 4) % 6;
    }

    /** The rokuyō name of the solar date. */
    public String getRokuYo(int y, int m, int d) {
        return ROKUYO[index(y, m, d)];
    }

    /** The rokuyō numbers of every day of the solar month. */
    public int[] getRokuYoByMonth(int y, int m) {
        int days = nongLi.getGongliOneMonthDays(y, m);
        int[] result = new int[days];
        for (int d = 1; d <= days; d++) {
            result[d - 1] = index(y, m, d);
        }
        return result;
    }
}
