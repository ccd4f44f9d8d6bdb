package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.EventRecord;
import cn.ralvitor.ecalendar.model.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Search over the notes database (SearchAllDataActivity): typed keywords find rows; deleting a
 * row the server has marks it for sync, deleting one it never had removes it. The unsynced list
 * (ShowNotSyncDataActivity) shows rows not yet synced.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static void insert(String title, String serverId) {
        NoteDbHelper.open(RuntimeEnvironment.getApplication());
        EventRecord record = new EventRecord();
        record.serverId = serverId;
        record.syncFlag = 5;
        record.lineType = 3;
        record.title = title;
        record.note = "";
        record.year = 2026;
        record.month = 3;
        record.day = 4;
        record.hour = 9;
        NoteDbHelper.insert(record);
    }

    private static SearchAllDataActivity search(String key) throws Exception {
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText1)).setText(key);
        for (int i = 0; i < 100 && activity.resultItems.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    @Test
    public void typedKeywordFindsTheRow() throws Exception {
        insert("dentist visit", "");
        insert("team lunch", "");
        SearchAllDataActivity activity = search("dentist");
        assertEquals(1, activity.resultItems.size());
        assertEquals("dentist visit", activity.resultItems.get(0).title);
        assertEquals(1, activity.adapter.getCount());
    }

    @Test
    public void unsyncedListShowsRowsNotYetSynced() throws Exception {
        insert("not synced yet", "");
        // As the task count of the sync screen (UgcGridView) opens it: one line type.
        android.content.Intent intent = new android.content.Intent().putExtra("lineType", 3);
        ShowNotSyncDataActivity activity = Robolectric.buildActivity(ShowNotSyncDataActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.dataList.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The store outlives a test (static), so rows of the other tests may be listed too.
        boolean found = false;
        for (Object o : activity.dataList) {
            cn.ralvitor.ecalendar.bean.CalendarEvent e = (cn.ralvitor.ecalendar.bean.CalendarEvent) o;
            assertEquals(0, e.isSyn);
            if ("not synced yet".equals(e.title)) {
                found = true;
                assertEquals("2026-3-4 9", e.year + "-" + e.month + "-" + e.date + " " + e.hour);
            }
        }
        assertTrue(found);
    }

    @Test
    public void unsyncedListKeepsTheAllDayMarkOfEachEvent() throws Exception {
        NoteDbHelper.open(RuntimeEnvironment.getApplication());
        for (int minute : new int[] { 0, 1 }) {
            EventRecord record = new EventRecord();
            record.syncFlag = 5;
            record.lineType = 3;
            record.title = minute == 0 ? "harvest fair" : "piano lesson";
            record.year = 2026;
            record.month = 5;
            record.day = 9;
            record.hour = 16;
            record.minute = minute;
            record.data = "{\"allDay\":" + (1 - minute) + "}";
            NoteDbHelper.insert(record);
        }
        android.content.Intent intent = new android.content.Intent().putExtra("lineType", 3);
        ShowNotSyncDataActivity activity = Robolectric.buildActivity(ShowNotSyncDataActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.dataList.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        int checked = 0;
        for (Object o : activity.dataList) {
            cn.ralvitor.ecalendar.bean.CalendarEvent e = (cn.ralvitor.ecalendar.bean.CalendarEvent) o;
            if ("harvest fair".equals(e.title) || "piano lesson".equals(e.title)) {
                assertEquals(e.title, e.minute == 0, e.isAllDay());
                assertEquals(e.title, e.minute == 0 ? 1 : 0, e.isAllDay);
                checked++;
            }
        }
        assertEquals(2, checked);
    }

    @Test
    public void deleteMarksSyncedRowsAndRemovesOthers() throws Exception {
        insert("synced dentist", "s-1");
        insert("local dentist", "");
        SearchAllDataActivity activity = search("dentist");
        assertEquals(2, activity.resultItems.size());
        for (SearchResult item : activity.resultItems) {
            SearchAllDataActivity.deleteEvent(activity, item);
            if (item.serverId.length() > 0) {
                assertEquals(7, item.syncFlag);
                assertEquals(0, item.syncState);
            }
        }
        SearchAllDataActivity again = search("local dentist");
        assertTrue(again.resultItems.isEmpty());
    }
}
