package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.data.NoteDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The older start: LoadingActivity (festivals imported on the first run) on to MainTabActivity
 * with its four tabs, the first-start guide and the exit bar.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static int festivalCount() {
        Cursor cursor = NoteDbHelper.queryFestivals();
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    @Test
    public void loadingImportsFestivalsThenOpensTabs() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = null;
        // The start-up work runs on its own thread; its handler then moves on.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(app.getAssets().open("festivals.txt"), "UTF-8"));
        int lines = 0;
        while (reader.readLine() != null) {
            lines++;
        }
        reader.close();
        assertEquals(lines, festivalCount());
        assertFalse(app.getSharedPreferences("mySP", 0).getBoolean("isEcalendar3.4.0FirstIn", true));
    }

    @Test
    public void loadingKeepsTheIdentifiersItMade() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The device reports none here, so both are made up and must be kept for the next start.
        assertEquals(15, SettingsManager.getInstance(app).getImei().length());
        assertEquals(15, SettingsManager.getInstance(app).getImsi().length());
    }

    @Test
    public void guideShowsOnFirstStartOnly() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent guide = shadowOf(tabs).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(4, guideActivity.pagerAdapter.getCount());
        guideActivity.skipText.performClick();
        assertTrue(guideActivity.isFinishing());

        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void tabsAreFourAndTheShownOneIsRecorded() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Robolectric's TabHost keeps the specs itself (its TabWidget gets no indicators).
        for (String tag : new String[] {"ECALEANDAR", "FENGLEI", "TODAY", "MORE"}) {
            assertNotNull(tag, shadowOf(tabs.getTabHost()).getSpecByTag(tag));
        }
        tabs.getTabHost().setCurrentTab(2);
        assertEquals(2, MidData.curTabPosition);
    }

    @Test
    public void exitLeavesWithoutAnAd() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.exit();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void ratingIsOfferedFromTheThirdStart() throws Exception {
        MyPreferencesSimple pre = MyPreferencesSimple.getInstance(app);
        pre.setIsShowGrade(true);
        pre.setStartCount(3);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The prompt follows the sign-in client, built off the main thread.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The text a user sees in that view and its shown children. */
    private static String shownText(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " / ";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shownText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    @Test
    public void calendarTabShowsItsMonthAndTheChosenCitysWeather() throws Exception {
        WeatherTestHelper.server();
        EventDbHelper.getInstance(app);
        EventDbHelper.insertCity(WeatherTestHelper.BEIJING, "Beijing", "", 0L);
        SettingsManager.getInstance(app).setCity("Beijing", WeatherTestHelper.BEIJING);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("ECALEANDAR")).getContentAsIntent();
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class, tab).setup().visible().get();
        final TextView city = (TextView) calendar.findViewById(R.id.textView_weather_city);
        assertTrue(city.getText().toString(), WeatherTestHelper.waitFor(() -> "Beijing".equals(city.getText().toString())));
        assertTrue(city.getGlobalVisibleRect(new Rect()));
        Calendar today = Calendar.getInstance();
        String month = UtilsManager.formatInternationalDate(app, false, true, true, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        String shown = shownText(calendar.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith(month + " / ") && shown.contains("Beijing"));
        assertFalse(shown, shown.contains("Text View") || shown.contains("Titile") || shown.contains(app.getString(R.string.ctl_choose_date))
                || shown.indexOf(app.getString(R.string.ctl_me)) != shown.lastIndexOf(app.getString(R.string.ctl_me)));
    }
}
