package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A day's festival: lunar festivals and New Year's Eve first, then solar festivals, then terms.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarDayUtilsTest {

    @Test
    public void festivalsOfChineseCalendar() {
        assertEquals("春节", LunarDayUtils.getFestival(2024, 2, 10, 0));
        assertEquals("除夕", LunarDayUtils.getFestival(2024, 2, 9, 0));
        assertEquals("中秋节", LunarDayUtils.getFestival(2024, 9, 17, 0));
        assertEquals("国庆节", LunarDayUtils.getFestival(2024, 10, 1, 0));
        assertEquals("清明", LunarDayUtils.getFestival(2024, 4, 4, 0));
        assertEquals("", LunarDayUtils.getFestival(2024, 4, 10, 0));
    }

    @Test
    public void otherFestivalTypesShowOnlySolarFestivals() {
        assertEquals("", LunarDayUtils.getFestival(2024, 2, 10, 1));
        assertEquals("圣诞节", LunarDayUtils.getFestival(2024, 12, 25, 1));
    }
}
