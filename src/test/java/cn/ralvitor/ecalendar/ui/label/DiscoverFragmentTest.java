package cn.ralvitor.ecalendar.ui.label;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.store.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The discover page counts what the app keeps: here the contacts of the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Test
    public void showsTheNumberOfKeptContacts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", "C" + i);
            cv.put("phone", "1380000000" + i);
            LocationStore.getInstance(activity).getDatabase().insert(LocationStore.TABLE_CONTACT, null, cv);
        }
        DiscoverFragment fragment = new DiscoverFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView count = (TextView) fragment.getView().findViewById(2131428425);
        for (int i = 0; i < 50 && count.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2 contacts", count.getText().toString());
    }
}
