package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Birthdays from the phone's contacts: the contact's birthday row (and phone) are read from the
 * contacts provider, and the picked ones are saved as birthdays (sub-category 1003).
 */
@RunWith(RobolectricTestRunner.class)
public class ImportBirthdayTest {

    /** The phone's contacts: one contact, Ann, born 1985-03-15. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (selection == null) {
                return c; // no photo
            } else if (selection.contains("contact_event")) {
                c.addRow(new Object[] { " 1985-03-15 ", "Ann", 7 });
            } else if (selection.contains("phone_v2") && selection.contains("'7'")) {
                c.addRow(new Object[] { "13800000001" });
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Counts the data-change events posted (the discover page recounts on them). */
    public static class Changes {
        int count;

        public void onEvent(DataChangedEvent event) {
            count++;
        }
    }

    @Test
    public void pickedContactBirthdayIsSaved() throws Exception {
        final Changes changes = new Changes();
        EventBus.getDefault().register(changes);
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        final ImportBirthdayActivity activity = Robolectric.buildActivity(ImportBirthdayActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        activity.findViewById(R.id.toggleButton1).performClick(); // select all
        activity.findViewById(R.id.button1).performClick();
        assertTrue(SyncTestHelper.waitFor(() -> activity.isFinishing()));
        Cursor c = SQLiteDatabase.openDatabase(activity.getDatabasePath("etouch.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)
                .rawQuery("select title, syear, smonth, sdate, isNormal, time from ecalendarTableData where sub_catid=1003", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Ann", c.getString(0));
        assertEquals(1985, c.getInt(1));
        assertEquals(3, c.getInt(2));
        assertEquals(15, c.getInt(3));
        assertEquals(1, c.getInt(4)); // solar
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.setTimeInMillis(c.getLong(5));
        assertEquals(java.util.Calendar.MARCH, time.get(java.util.Calendar.MONTH));
        assertEquals(15, time.get(java.util.Calendar.DAY_OF_MONTH));
        c.close();
        assertTrue(SyncTestHelper.waitFor(() -> changes.count > 0));
        EventBus.getDefault().unregister(changes);
    }

}
