package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The shared rules: two-digit numbers, weekday bits, day distances, units, validation, the
 * request signature and date texts.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {

    @Test
    public void numbersAndWeekdayBits() {
        assertEquals("07", CalendarUtils.twoDigits(7));
        assertEquals("12", CalendarUtils.twoDigits(12));
        assertEquals("0000101", CalendarUtils.padBinary("101"));
        assertEquals(5, CalendarUtils.binaryToInt("0000101"));
        assertArrayEquals(new boolean[]{true, false, true, false, true, false, false},
                CalendarUtils.binaryToWeek("1010100"));
        // Monday first: "1010100" is Monday, Wednesday and Friday.
        assertEquals("1,3,5", CalendarUtils.toRepeatText("1010100"));
    }

    @Test
    public void daysBetweenCrossesMonthsAndLeapDays() {
        assertEquals(1, CalendarUtils.daysBetween(2024, 2, 28, 2024, 2, 29));
        assertEquals(2, CalendarUtils.daysBetween(2024, 2, 28, 2024, 3, 1));
        assertEquals(-366, CalendarUtils.daysBetween(2025, 1, 1, 2024, 1, 1));
    }

    @Test
    public void temperatureUnits() {
        assertEquals(32, CalendarUtils.celsiusToFahrenheit(0));
        assertEquals(212, CalendarUtils.celsiusToFahrenheit(100));
        assertEquals(-40, CalendarUtils.celsiusToFahrenheit(-40));
    }

    @Test
    public void validation() {
        assertTrue(CalendarUtils.isEmail("a.b@example.com"));
        assertFalse(CalendarUtils.isEmail("a.b@"));
        assertTrue(CalendarUtils.isPhoneNumber("13800138000"));
        assertFalse(CalendarUtils.isPhoneNumber("23800138000"));
        assertTrue(CalendarUtils.isValidPassword("abc123"));
        assertFalse(CalendarUtils.isValidPassword("abc"));
    }

    @Test
    public void signatureCoversSortedParametersOnly() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        a.put("b", "2");
        a.put("a", "1");
        Hashtable<String, String> b = new Hashtable<String, String>();
        b.put("a", "1");
        b.put("b", "2");
        b.put("app_sign", "old");
        assertEquals(CalendarUtils.getAppSign(a), CalendarUtils.getAppSign(b));
        b.put("b", "3");
        assertFalse(CalendarUtils.getAppSign(a).equals(CalendarUtils.getAppSign(b)));
        assertEquals(32, CalendarUtils.getAppSign(a).length());
    }

    @Test
    public void dateTexts() {
        Locale.setDefault(Locale.CHINA);
        assertEquals("2024年5月3日 周五", CalendarUtils.formatDate(true, true, true, 2024, 5, 3));
        assertEquals("5月3日", CalendarUtils.formatDate(false, false, true, 2024, 5, 3));
        assertEquals("2024-05-03", CalendarUtils.formatDate(2024, 5, 3));
        assertEquals("08:05", CalendarUtils.formatTime(8, 5));
        assertEquals("四月廿五", CalendarUtils.getLunarText(2024, 6, 1));
        Locale.setDefault(Locale.US);
        assertEquals("May 3, 2024 Fri", CalendarUtils.formatDate(true, true, true, 2024, 5, 3));
    }
}
