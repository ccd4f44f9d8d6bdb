package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CalendarDay;

/**
 * The next date of a reminder (solar and lunar, yearly, monthly, weekly) and a month's days with
 * their lunar texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    private final LunarCalendar calendar = new LunarCalendar();

    @Test
    public void yearlySolarBirthdayNextYearWhenPassed() {
        // From 2024-05-01 a birthday on March 15th next falls on 2025-03-15, 318 days on.
        assertArrayEquals(new int[]{318, 2025, 3, 15},
                calendar.calcNextDate(true, 2024, 5, 1, false, 1990, 3, 15, 1, 0));
        // Still to come this year.
        assertArrayEquals(new int[]{14, 2024, 5, 15},
                calendar.calcNextDate(true, 2024, 5, 1, false, 1990, 5, 15, 1, 0));
    }

    @Test
    public void yearlyLunarDateFollowsTheLunarCalendar() {
        // Today lunar 2024-04-01 (2024-05-08); lunar eighth month 15th is 2024-09-17.
        int[] next = calendar.calcNextDate(false, 2024, 4, 1, false, 2000, 8, 15, 1, 0);
        assertEquals(132, next[0]);
        assertArrayEquals(new int[]{2024, 8, 15}, new int[]{next[1], next[2], next[3]});
    }

    @Test
    public void weeklyPicksTheNextChosenWeekday() {
        // 2024-05-01 was a Wednesday; with only Fridays (binary 0000100 = 4) the next is May 3rd.
        assertArrayEquals(new int[]{2, 2024, 5, 3},
                calendar.calcNextDate(true, 2024, 5, 1, false, 2024, 1, 1, 3, 4));
    }

    @Test
    public void monthlySkipsMonthsWithoutTheDay() {
        // From 2024-04-05, the 31st next comes on 2024-05-31.
        assertArrayEquals(new int[]{56, 2024, 5, 31},
                calendar.calcNextDate(true, 2024, 4, 5, false, 2024, 1, 31, 2, 0));
    }

    @Test
    public void monthHasItsDaysWithLunarTexts() {
        ArrayList days = calendar.loadMonth(RuntimeEnvironment.getApplication(), 2024, 2, false, true);
        assertEquals(29, days.size());
        CalendarDay springFestival = (CalendarDay) days.get(9);
        assertEquals(10, springFestival.day);
        assertEquals("正月", springFestival.lunarText);
        assertEquals("春节", springFestival.festival);
        assertEquals("三十", ((CalendarDay) days.get(8)).lunarText);
    }

    @Test
    public void countsTheTimesOfAMultiTimeNotice() {
        assertEquals(3, calendar.countTimes("{\"times\":\"480,720,1080\"}"));
        assertEquals(0, calendar.countTimes(""));
    }
}
