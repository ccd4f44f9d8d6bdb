package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each setting has one store: what one settings class writes, the others read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /** One test: the stores are singletons bound to the first application context. */
    @Test
    public void eachSettingHasOneStore() {
        Context c = RuntimeEnvironment.getApplication();
        MyPreferences.getInstance(c).setWeekFirstDay(1);
        MyPreferences.getInstance(c).setTemperatureUnitsType(0);
        SettingsManager.getInstance(c).setCity("北京", "101010100");
        assertEquals(1, SettingsManager.getInstance(c).getWeekStart());
        assertEquals(1, SettingsManager.getInstance(c).getWeekStart());
        assertEquals(0, AppPreferences.getInstance(c).getTemperatureUnit());
        assertEquals("101010100", AppPreferences.getInstance(c).getCityKey());
        assertEquals("北京", MyPreferences.getInstance(c).getCityName());
        // the weather notification screen keeps the unit type (0 Celsius, 1 Fahrenheit)
        SettingsManager.getInstance(c).setUnitIndex(1);
        assertEquals(1, AppPreferences.getInstance(c).getTemperatureUnit());
        MyPreferences.getInstance(c).setTemperatureUnitsType(0);
        assertEquals(0, SettingsManager.getInstance(c).getUnitIndex());

        SettingsManager.getInstance(c).putValue("widget7", "125");
        assertEquals("125", AppSettings.getInstance(c).getString("widget7"));
        SettingsManager3.getInstance(c).putString("widget7", "080");
        assertEquals("080", AppSettings.getInstance(c).getString("widget7"));
        AppSettings.getInstance(c).remove("widget7");
        assertEquals("", SettingsManager.getInstance(c).getValue("widget7"));
        // the older widget screens keep the same values under the same keys
        MyPreferencesSimple.getInstance(c).setWidgetIdAndBg("widget8", "164");
        assertEquals("164", AppSettings.getInstance(c).getString("widget8"));
        SettingsManager.getInstance(c).remove("widget8");
        assertEquals("", MyPreferencesSimple.getInstance(c).getWidgetIdAndBg("widget8"));

        AppSettings s = AppSettings.getInstance(c);
        assertTrue(s.isShowLunar());
        s.setShowLunar(false);
        assertEquals(false, s.isShowLunar());
        s.setBound(true, 3);
        assertTrue(s.isBound(3));
        SettingsManager.getInstance(c).setTaskEnabled(false, 2);
        assertEquals(false, SettingsManager.getInstance(c).isTaskEnabled(2));
        assertTrue(SettingsManager.getInstance(c).isTaskEnabled(1));
    }
}
