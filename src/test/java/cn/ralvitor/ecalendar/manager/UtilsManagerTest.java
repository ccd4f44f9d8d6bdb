package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import im.ecloud.ecalendar.R;

/**
 * The rules the birthday and cloud-record lists rest on: star signs (solar and lunar birthdays),
 * days of solar and lunar months, and the age text.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsManagerTest {

    @Test
    public void starSignsFollowTheAppsNameArray() {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.astro_name);
        assertEquals("Capricorn", UtilsManager.getAstro(names, 2000, 1, 1, 1));
        assertEquals("Aquarius", UtilsManager.getAstro(names, 1990, 1, 25, 1));
        assertEquals("Pisces", UtilsManager.getAstro(names, 2000, 3, 20, 1));
        assertEquals("Aries", UtilsManager.getAstro(names, 2000, 3, 21, 1));
        assertEquals("Capricorn", UtilsManager.getAstro(names, 2000, 12, 22, 1));
        // lunar 1990-01-01 is 1990-01-27
        assertEquals("Aquarius", UtilsManager.getAstro(names, 1990, 1, 1, 0));
    }

    @Test
    public void monthDaysSolarLunarAndLeap() {
        assertEquals(29, UtilsManager.getOneMonthDays(true, 2024, 2, 0));
        assertEquals(28, UtilsManager.getOneMonthDays(true, 2023, 2, 0));
        // 2023 has a leap second lunar month: 2nd month 30 days, its leap month 29
        assertEquals(30, UtilsManager.getOneMonthDays(false, 2023, 2, 0));
        assertEquals(29, UtilsManager.getOneMonthDays(false, 2023, 2, 1));
    }

    @Test
    public void ageText() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("3 years old", UtilsManager.getYearsString(3, 1003));
            assertEquals("1 year", UtilsManager.getYearsString(1, 1004));
            Locale.setDefault(Locale.CHINA);
            assertEquals("3\u5c81", UtilsManager.getYearsString(3, 1003));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
