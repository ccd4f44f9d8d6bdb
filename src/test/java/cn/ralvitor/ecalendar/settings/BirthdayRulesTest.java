package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * When a birthday comes next, as the birthday list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayRulesTest {

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, 15, 30);
        return c;
    }

    @Test
    public void solarBirthdayLaterThisYearOrNextYear() {
        BirthdayBean bean = new BirthdayBean();
        bean.year = 1990;
        bean.month = 3;
        bean.date = 15;
        ManageBirthdayActivity.setNext(bean, day(2025, 3, 10));
        assertEquals(5, bean.jiangeDays);
        assertEquals(2025, bean.nextYear);
        ManageBirthdayActivity.setNext(bean, day(2025, 3, 16));
        assertEquals(2026, bean.nextYear);
        assertEquals(364, bean.jiangeDays);
        ManageBirthdayActivity.setNext(bean, day(2025, 3, 15));
        assertEquals(0, bean.jiangeDays);
    }

    @Test
    public void lunarBirthdayFollowsTheLunarCalendar() {
        BirthdayBean bean = new BirthdayBean();
        bean.birthdayType = 1;
        bean.month = 1;
        bean.date = 1;
        // Lunar new year 2025 fell on 29 January.
        ManageBirthdayActivity.setNext(bean, day(2025, 1, 20));
        assertEquals(9, bean.jiangeDays);
        assertEquals("2025-01-29", bean.nextString);
    }
}
