package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Loads the app's own events (reminders, birthdays, notes, plans) that fall on a day or on each day
 * of a month, for the reminder service, the widgets and the week view.
 * <p>
 * An event falls on a day when its date (solar or lunar, isNormal) is that day or, for a repeating
 * event (cycle 1 yearly, 2 monthly, 3 weekly on cycleWeek, 4 every cycleWeek months, 5 every
 * cycleWeek days, 6 daily), the next occurrence counted from that day is the day itself. Deleted
 * rows (flag 7) are never loaded. The date fields of a loaded event (year, month, date) hold that
 * occurrence in the event's own calendar, so a lunar event carries the lunar date of the day; the
 * stored start date stays in startYear/startMonth/startDay.
 */
public class CalendarDataLoader {
    private final CnNongLiManager nongLi = new CnNongLiManager();
    private final LunarCalendar lunarCalendar = new LunarCalendar();

    public CalendarDataLoader() {
    }

    /** The events falling on the solar day y-m-d (m 1-12). */
    public ArrayList<CalendarEvent> loadDayData(Context context, int y, int m, int d) {
        return new ArrayList<CalendarEvent>(loadDay(context, y, m, d, false));
    }

    /**
     * One DayBean per day of the solar month (index day - 1) with its events. With excludeNotes,
     * notes (line type 1) are left out, as the widgets never show them.
     */
    public ArrayList<DayBean> loadMonthDays(Context context, int y, int m, boolean excludeNotes) {
        ArrayList<DayBean> list = new ArrayList<DayBean>();
        int days = nongLi.getGongliOneMonthDays(y, m);
        for (int d = 1; d <= days; d++) {
            DayBean day = new DayBean();
            day.year = y;
            day.month = m;
            day.date = d;
            day.day = d;
            for (ScheduleEvent e : loadDay(context, y, m, d, excludeNotes)) {
                if (day.addEvent(e)) {
                    day.eventCount++;
                }
            }
            list.add(day);
        }
        return list;
    }

    private ArrayList<ScheduleEvent> loadDay(Context context, int y, int m, int d, boolean excludeNotes) {
        ArrayList<ScheduleEvent> list = new ArrayList<ScheduleEvent>();
        long[] lunar = nongLi.calGongliToNongli(y, m, d);
        int ly = (int) lunar[0];
        int lm = (int) lunar[1];
        int ld = (int) lunar[2];
        boolean leap = lunar.length > 6 && lunar[6] == 1;
        Cursor cur = null;
        try {
            cur = DBManager.open(context).getOneDayAllData(y, m, d, ly, lm, ld, false);
            if (cur == null || !cur.moveToFirst()) {
                return list;
            }
            do {
                ScheduleEvent e = fromCursor(cur);
                if (e.flag == 7 || excludeNotes && e.lineType == 1) {
                    continue;
                }
                boolean solar = e.isNormal == 1;
                int cycle = ((CalendarEvent) e).cycle;
                int cycleWeek = ((CalendarEvent) e).cycleWeek;
                int[] next;
                try {
                    next = solar
                            ? lunarCalendar.calcNextDate(true, y, m, d, false, e.startYear, e.startMonth, e.startDay,
                            cycle, cycleWeek)
                            : lunarCalendar.calcNextDate(false, ly, lm, ld, leap, e.startYear, e.startMonth,
                            e.startDay, cycle, cycleWeek);
                } catch (RuntimeException ex) {
                    continue;
                }
                if (next == null || next[0] != 0) {
                    continue;
                }
                e.year = solar ? y : ly;
                e.month = solar ? m : lm;
                e.date = solar ? d : ld;
                e.nextYear = e.year;
                e.nextMonth = e.month;
                e.nextDate = e.date;
                e.day = d;
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(y, m - 1, d, Math.max(e.hour, 0), Math.max(e.minute, 0));
                e.alarmTime = c.getTimeInMillis();
                e.timeMillis = e.alarmTime;
                list.add(e);
            } while (cur.moveToNext());
        } catch (Exception ex) {
            MLog.e("CalendarDataLoader: " + ex);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /** One row of the events table (DBManager.EcalendarTableData.columns order). */
    static ScheduleEvent fromCursor(Cursor cur) {
        ScheduleEvent e = new ScheduleEvent();
        e.id = cur.getInt(0);
        e.sid = str(cur.getString(1));
        e.flag = cur.getInt(2);
        e.isSyn = cur.getInt(3);
        e.lineType = cur.getInt(5);
        e.title = str(cur.getString(6));
        e.note = str(cur.getString(7));
        if (e.lineType == 1) {
            // A note keeps its typed title in note and its body (HTML) in title: it is listed by
            // its title, else by its body's text.
            String body = e.title.replaceAll("<inputs.*?</inputs>", "").replaceAll("(<.*?>)|\n", "").trim();
            e.title = e.note.trim().length() > 0 ? e.note.trim() : body;
        }
        e.catId = cur.getInt(8);
        e.isRing = cur.getInt(9);
        e.isNormal = cur.getInt(11);
        e.isGregorian = e.isNormal;
        e.calendarType = e.isNormal;
        e.startYear = e.year = cur.getInt(12);
        e.startMonth = e.month = cur.getInt(13);
        e.startDay = e.date = cur.getInt(14);
        e.startHour = e.hour = cur.getInt(15);
        e.startMinute = e.minute = cur.getInt(16);
        e.endYear = cur.getInt(17);
        e.endMonth = cur.getInt(18);
        e.endDay = e.endDate = cur.getInt(19);
        e.endHour = cur.getInt(20);
        e.endMinute = cur.getInt(21);
        e.advance = cur.getLong(22);
        e.cycle = e.cycleType = cur.getInt(23);
        e.cycleWeek = cur.getInt(24);
        e.data = str(cur.getString(25));
        e.otherData = str(cur.getString(26));
        e.time = cur.getLong(27);
        e.subCatId = cur.getInt(28);
        if (e.subCatId == 0 && e.lineType != 1) {
            // Old rows keep the kind of item in catId.
            e.subCatId = e.catId;
        }
        return e;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
