package cn.ralvitor.ecalendar.nongliManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Solar and lunar dates convert both ways, with leap months, ganzhi, zodiac and solar terms.
 */
@RunWith(RobolectricTestRunner.class)
public class CnNongLiManagerTest {
    private final CnNongLiManager nl = new CnNongLiManager();

    @Test
    public void springFestival2024IsFirstDayOfFirstMonth() {
        long[] lunar = nl.calGongliToNongli(2024, 2, 10);
        assertEquals(2024, lunar[0]);
        assertEquals(1, lunar[1]);
        assertEquals(1, lunar[2]);
        assertEquals(0, lunar[6]);
        assertEquals("甲辰", nl.cyclicalm((int) lunar[3]));
        assertEquals("龙", nl.AnimalsYear((int) lunar[0]));
    }

    @Test
    public void dayBeforeSpringFestivalIsLastDayOfTwelfthMonth() {
        long[] lunar = nl.calGongliToNongli(2024, 2, 9);
        assertEquals(2023, lunar[0]);
        assertEquals(12, lunar[1]);
        assertEquals(30, lunar[2]);
    }

    @Test
    public void leapMonthIsMarked() {
        // 2023 has a leap second month; 2023-03-22 is its first day.
        long[] lunar = nl.calGongliToNongli(2023, 3, 22);
        assertEquals(2, lunar[1]);
        assertEquals(1, lunar[2]);
        assertEquals(1, lunar[6]);
        assertEquals(2, nl.leapMonth(2023));
        // The ordinary second month began on 2023-02-20.
        long[] before = nl.calGongliToNongli(2023, 2, 20);
        assertEquals(2, before[1]);
        assertEquals(1, before[2]);
        assertEquals(0, before[6]);
    }

    @Test
    public void lunarToSolarRoundTrips() {
        assertArrayEquals(new long[]{2024, 2, 10}, nl.nongliToGongli(2024, 1, 1, false));
        assertArrayEquals(new long[]{2023, 3, 22}, nl.nongliToGongli(2023, 2, 1, true));
        assertArrayEquals(new long[]{2023, 2, 20}, nl.nongliToGongli(2023, 2, 1, false));
        // Mid-Autumn 2024 (eighth month, 15th day) was 2024-09-17.
        assertArrayEquals(new long[]{2024, 9, 17}, nl.nongliToGongli(2024, 8, 15, false));
        long[] back = nl.calGongliToNongli(2024, 9, 17);
        assertEquals(8, back[1]);
        assertEquals(15, back[2]);
    }

    @Test
    public void daysBetweenLunarDates() {
        // Lunar 2024-01-01 (2024-02-10) to lunar 2024-08-15 (2024-09-17) is 220 days.
        assertEquals(220, nl.calNongliJiangeDays(2024, 1, 1, false, 2024, 8, 15, false));
    }

    @Test
    public void solarTermsFallOnTheirDays() {
        // Qingming (term 6) 2024 was April 4th; the winter solstice (term 23) December 21st.
        assertEquals(4, nl.getJieqi(2024, 6));
        assertEquals(21, nl.getJieqi(2024, 23));
        assertEquals("清明", CnNongLiManager.jieqi[6]);
    }

    @Test
    public void monthListHasOneEntryPerSolarDay() {
        assertEquals(29, nl.calNongliByMonth(2024, 2).size());
        assertEquals(31, nl.calNongliByMonth(2024, 1).size());
    }
}
