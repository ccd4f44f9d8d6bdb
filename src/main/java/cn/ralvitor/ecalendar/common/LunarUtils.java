package cn.ralvitor.ecalendar.common;

/**
 * The next date of a repeating reminder; see {@link LunarCalendar#calcNextDate}.
 */
public class LunarUtils {

    public static int[] calculateDate(boolean isSolar, int curYear, int curMonth, int curDay, boolean curLeap,
                                      int startYear, int startMonth, int startDay, int cycleType, int cycleWeek) {
        return new LunarCalendar().calcNextDate(isSolar, curYear, curMonth, curDay, curLeap, startYear, startMonth,
                startDay, cycleType, cycleWeek);
    }
}
