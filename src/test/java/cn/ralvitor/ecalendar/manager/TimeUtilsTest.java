package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * When a reminder rings next: on a date, or on the next of its weekdays whose time is to come.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void onADate() {
        long t = TimeUtils.getNextRemindTime(1, "2030-5-6", "08:30", false);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        assertEquals(2030, c.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
        assertEquals(6, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
    }

    @Test
    public void weeklyRingsOnTheNextChosenWeekday() {
        // Every day of the week at 23:59 rings within a day.
        long now = System.currentTimeMillis();
        long t = TimeUtils.getNextRemindTime(2, "1,2,3,4,5,6,7", "23:59", false);
        assertTrue(t > now && t - now <= 24L * 3600 * 1000);
        // Only Mondays: a Monday, within a week.
        long monday = TimeUtils.getNextRemindTime(2, "1", "07:00", false);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monday);
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
        assertTrue(monday > now && monday - now <= 7L * 24 * 3600 * 1000);
    }

    @Test
    public void unreadableTextGivesZero() {
        assertEquals(0, TimeUtils.getNextRemindTime(1, "soon", "8", false));
    }
}
