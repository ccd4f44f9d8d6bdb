package cn.ralvitor.ecalendar.common;

/**
 * Next dates of repeating items; see {@link LunarCalendar#calcNextDate}.
 */
public class DateCalc {

    /** {days from today, year, month, day} of the next date; see {@link LunarCalendar#calcNextDate}. */
    public static int[] calcNextDate(boolean isSolar, int curYear, int curMonth, int curDay, boolean curLeap,
                                     int startYear, int startMonth, int startDay, int cycleType, int cycleWeek) {
        return new LunarCalendar().calcNextDate(isSolar, curYear, curMonth, curDay, curLeap, startYear, startMonth,
                startDay, cycleType, cycleWeek);
    }

    /** A new item of the line type and category, to be filled from a row. */
    public static cn.ralvitor.ecalendar.bean.CalendarEvent createEvent(int lineType, int category) {
        // Notes (line type 1) and todos (4) get their own beans; the search rows are bound by type.
        cn.ralvitor.ecalendar.bean.CalendarEvent event = lineType == 1 ? new cn.ralvitor.ecalendar.bean.NoteBean()
                : lineType == 4 ? new cn.ralvitor.ecalendar.bean.TodoBean() : new cn.ralvitor.ecalendar.bean.EventBean();
        event.lineType = lineType;
        event.subCatId = category;
        return event;
    }

    /**
     * Sets the next date the item falls on (nextYear, nextMonth, nextDate) from its date, calendar
     * (isNormal 1 solar) and repeat, counted from today.
     */
    public static void fillDisplayInfo(android.content.Context context, Object day,
                                       cn.ralvitor.ecalendar.bean.CalendarEvent event) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int y = c.get(java.util.Calendar.YEAR);
        int m = c.get(java.util.Calendar.MONTH) + 1;
        int d = c.get(java.util.Calendar.DATE);
        boolean solar = event.isNormal == 1;
        if (!solar) {
            long[] lunar = new cn.ralvitor.ecalendar.nongliManager.CnNongLiManager().calGongliToNongli(y, m, d);
            y = (int) lunar[0];
            m = (int) lunar[1];
            d = (int) lunar[2];
        }
        int[] next = calcNextDate(solar, y, m, d, false, event.year, event.month, event.date, event.cycle,
                event.cycleWeek);
        event.nextYear = next[1];
        event.nextMonth = next[2];
        event.nextDate = next[3];
        if (event instanceof cn.ralvitor.ecalendar.bean.EventBean) {
            // The rows show the start date and time under these names.
            cn.ralvitor.ecalendar.bean.EventBean bean = (cn.ralvitor.ecalendar.bean.EventBean) event;
            bean.sYear = event.year;
            bean.sMonth = event.month;
            bean.sDate = event.date;
            bean.sHour = event.hour;
            bean.sMinute = event.minute;
        }
    }

    /**
     * The last time (seconds) a repeating item occurs before its repeat stops, from its start and
     * stop times; 0 when it does not stop.
     */
    public static int getLastRepeatTime(cn.ralvitor.ecalendar.bean.ScheduleEvent event) {
        if (event.repeatStopDate <= 0) {
            return 0;
        }
        return (int) (Math.max(event.startMillis, event.repeatStopDate) / 1000);
    }
}
