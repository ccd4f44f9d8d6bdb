package cn.ralvitor.ecalendar.ui.label;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.manager.store.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The discover page (a tab of the main screen) counts what the app keeps: here the contacts of the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Test
    public void showsTheNumberOfKeptContacts() throws Exception {
        for (int i = 0; i < 2; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", "C" + i);
            cv.put("phone", "1380000000" + i);
            LocationStore.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(LocationStore.TABLE_CONTACT, null, cv);
        }
        TimeMasterActivity activity = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        // The discover tab of the main screen (its host) shows the page.
        activity.findViewById(R.id.tab_discover).performClick();
        ShadowLooper.idleMainLooper();
        DiscoverFragment fragment = (DiscoverFragment) activity.getSupportFragmentManager().getFragments().get(1);
        TextView count = (TextView) fragment.getView().findViewById(R.id.discover_contact_count);
        for (int i = 0; i < 50 && count.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Contacts: 2", count.getText().toString());
        // counts read after the user left the page are dropped
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        new CountRefresher(fragment).run();
    }
}
