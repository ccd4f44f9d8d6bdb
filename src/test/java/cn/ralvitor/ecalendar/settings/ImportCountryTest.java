package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.settings.importcountry.CountryBean;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;

import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Holidays by country: the countries come from the festival service (the local server's data),
 * the ticked one's festivals are saved in the calendar under its key.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportCountryTest {

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void tickedCountryFestivalsAreImported() throws Exception {
        LocalServer.ensureStarted();
        SyncTestHelper.onWifi(org.robolectric.RuntimeEnvironment.getApplication());
        final ImportCountryActivity activity = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_country);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0); // Japan
        activity.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Cursor c = SQLiteDatabase.openDatabase(activity.getDatabasePath("etouch.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)
                .rawQuery("select title from ecalendarTableData where sub_catid=? and flag!=7 order by smonth", new String[] { "2001" });
        assertEquals(2, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("New Year's Day", c.getString(0));
        c.close();
    }

    @Test
    public void countryTickedAgainIsShownAgain() throws Exception {
        LocalServer.ensureStarted();
        SyncTestHelper.onWifi(org.robolectric.RuntimeEnvironment.getApplication());
        for (boolean tick : new boolean[] { true, false, true }) { // Japan shown, hidden, shown again
            final ImportCountryActivity a = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
            final ListView list = (ListView) a.findViewById(R.id.lv_country);
            waitUntil(() -> list.getAdapter().getCount() == 2);
            CountryBean japan = (CountryBean) list.getAdapter().getItem(0);
            if ((japan.isChecked || japan.isShown) != tick) {
                shadowOf(list).performItemClick(0);
            }
            a.findViewById(R.id.btn_save).performClick();
            waitUntil(() -> a.isFinishing());
        }
        Cursor c = DBManager.open(org.robolectric.RuntimeEnvironment.getApplication()).getTheSQLiteDatabase()
                .rawQuery("select title from ecalendarTableData where sub_catid=? and flag!=7", new String[] { "2001" });
        assertEquals(2, c.getCount());
        c.close();
    }
}
