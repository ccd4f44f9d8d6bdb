package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.DBManager;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The detail screen a new task opens on: it reads the stored task by its dataId, and its owner's
 * delete removes the task (never synced) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailJobTest {

    @Test
    public void detailShowsTheSavedTaskAndDeleteRemovesIt() {
        Intent add = new Intent().putExtra("year", 2027).putExtra("month", 6).putExtra("date", 1)
                .putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Budget review");
        adder.findViewById(R.id.iv_send).performClick();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        TaskDetailNewVisionActivity detail = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, open).setup().get();
        assertFalse(detail.isFinishing());
        int id = open.getIntExtra("dataId", -1);
        assertEquals(id, detail.taskBean.id);
        assertEquals("Budget review", detail.taskBean.title);
        assertEquals(2027, detail.taskBean.startYear);
        assertEquals(9, detail.taskBean.startHour);
        assertEquals(10, detail.taskBean.endHour);
        // the default reminder of a new task: 15 minutes before
        assertEquals(900L, detail.taskBean.alertTimes[0]);
        // each row shows its value beside its label
        assertEquals("Reminder\n15 minute(s) before\n",
                cn.ralvitor.ecalendar.tools.search.CloudRecordsTest.shown(detail.findViewById(R.id.alarm_layout)));
        assertEquals("Date\nJun 1 Tue\n09:00\nAM\nJun 1 Tue\n10:00\nAM\n",
                cn.ralvitor.ecalendar.tools.search.CloudRecordsTest.shown(detail.findViewById(R.id.date_layout)));
        // the owner's one-time tip by the state icon shows half a second after opening
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.widget.PopupWindow tip = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip != null && tip.isShowing());
        assertEquals(detail.getString(R.string.task_view_done_guide), ((android.widget.TextView) tip.getContentView().findViewById(R.id.bubble_text)).getText().toString());

        detail.findViewById(R.id.more_layout).performClick();
        new ActivityActionClickListener(detail).onClick(detail.findViewById(R.id.more_layout));
        Cursor cursor = DBManager.open(detail).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor == null || !cursor.moveToFirst());
        assertTrue(detail.isFinishing());
    }
}
