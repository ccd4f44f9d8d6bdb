package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * A one-off event lands on its day only; a yearly solar birthday and a lunar yearly event land on
 * their day of the shown year; deleted rows (flag 7) never show; the month has one DayBean per day.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDataLoaderTest {

    private static EcalendarTableDataBean row(String title, int isNormal, int y, int m, int d, int cycle, int flag) {
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.title = title;
        b.lineType = 2;
        b.flag = flag;
        b.isNormal = isNormal;
        b.syear = y;
        b.smonth = m;
        b.sdate = d;
        b.shour = 9;
        b.sminute = 30;
        b.cycle = cycle;
        b.sub_catId = 1003;
        b.isRing = 1;
        return b;
    }

    private static boolean has(ArrayList<? extends CalendarEvent> list, String title) {
        for (CalendarEvent e : list) {
            if (title.equals(e.title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsFallOnTheirDays() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBManager db = DBManager.open(ctx);
        db.insertOneDataToEcalendarTableData(row("once", 1, 2024, 3, 5, 0, 5));
        db.insertOneDataToEcalendarTableData(row("birthday", 1, 1990, 3, 5, 1, 5));
        db.insertOneDataToEcalendarTableData(row("deleted", 1, 2024, 3, 5, 0, 7));
        // Lunar 2024-01-15 (Lantern Festival) is solar 2024-02-24.
        db.insertOneDataToEcalendarTableData(row("lantern", 0, 2000, 1, 15, 1, 5));

        CalendarDataLoader loader = new CalendarDataLoader();
        ArrayList<CalendarEvent> day = loader.loadDayData(ctx, 2024, 3, 5);
        assertTrue(has(day, "once"));
        assertTrue(has(day, "birthday"));
        assertTrue(!has(day, "deleted"));
        assertTrue(!has(day, "lantern"));
        for (CalendarEvent e : day) {
            if ("birthday".equals(e.title)) {
                assertEquals(2024, e.year);
                assertEquals(1990, e.startYear);
                assertEquals(9, e.hour);
            }
        }
        assertTrue(!has(loader.loadDayData(ctx, 2025, 3, 5), "once"));
        assertTrue(has(loader.loadDayData(ctx, 2025, 3, 5), "birthday"));

        ArrayList<CalendarEvent> lantern = loader.loadDayData(ctx, 2024, 2, 24);
        assertTrue(has(lantern, "lantern"));
        for (CalendarEvent e : lantern) {
            if ("lantern".equals(e.title)) {
                assertEquals(1, e.month);
                assertEquals(15, e.date);
            }
        }

        ArrayList<DayBean> month = loader.loadMonthDays(ctx, 2024, 3, true);
        assertEquals(31, month.size());
        assertEquals(5, month.get(4).day);
        assertEquals(2, month.get(4).events.size());
        assertEquals(0, month.get(5).events.size());
    }
}
