package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.data.NoteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Answering an invitation on the message detail screen: an accepted group or task is stored, a
 * refused task leaves the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInviteTest {

    private TaskMessageDetailActivity screen() {
        Intent intent = new Intent().putExtra("invite_key", "k1").putExtra("msg_type", 10).putExtra("msg_key", "m1");
        return Robolectric.buildActivity(TaskMessageDetailActivity.class, intent).get();
    }

    @Test
    public void acceptedGroupIsStoredWithItsMembers() {
        TaskMessageDetailActivity activity = screen();
        String reply = "{\"status\":1000,\"data\":{\"catId\":\"g77\",\"catName\":\"Team\",\"coverImageUrl\":\"\","
                + "\"members\":\"[{\\\"name\\\":\\\"Ann\\\",\\\"uid\\\":\\\"5\\\"}]\"}}";
        assertEquals("1000", activity.parseGroupResponse(reply, true)[0]);
        Cursor cursor = NoteDbHelper.getInstance(activity).queryGroup("g77");
        assertTrue(cursor.moveToFirst());
        assertEquals("Team", cursor.getString(4));
        assertEquals(1, cursor.getInt(7));
        assertTrue(cursor.getString(8).contains("Ann"));
        cursor.close();
    }

    @Test
    public void acceptedTaskIsStoredOnceAndRefusalRemovesIt() {
        TaskMessageDetailActivity activity = screen();
        String reply = "{\"status\":1000,\"data\":{\"id\":\"9001\",\"act\":\"A\",\"content\":"
                + "\"{\\\"title\\\":\\\"Review\\\",\\\"syear\\\":2026,\\\"smonth\\\":5,\\\"sdate\\\":4}\"}}";
        assertEquals("1000", activity.parseDetailResponse(reply, true)[0]);
        assertEquals("1000", activity.parseDetailResponse(reply, true)[0]);
        NoteDbHelper db = NoteDbHelper.getInstance(activity);
        int id = db.getLocalIdBySid("9001");
        assertTrue(id > 0);
        Cursor cursor = NoteDbHelper.queryById(id);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getCount());
        cursor.close();

        assertEquals("1000", activity.parseDetailResponse("{\"status\":1000,\"data\":{\"data_id\":9001}}", false)[0]);
        assertEquals(-1, db.getLocalIdBySid("9001"));
    }
}
