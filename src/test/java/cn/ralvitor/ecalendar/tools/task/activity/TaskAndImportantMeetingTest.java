package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The task and meeting screen stores a new event with the date and title it is started with, and
 * opened on that event by its id, shows it and stores its changed text.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAndImportantMeetingTest {

    @Test
    public void savesANewEventAndThenItsEditedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent add = new Intent(app, TaskAndImportantMeetingActivity.class).putExtra("year", 2027).putExtra("month", 5)
                .putExtra("date", 20).putExtra("title", "Team meeting");
        TaskAndImportantMeetingActivity screen = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, add)
                .setup().get();
        EditText content = (EditText) screen.findViewById(R.id.editText_taskAndMetting_taskContent);
        assertEquals("Team meeting", content.getText().toString());
        // the text field has the focus, as a typing user leaves it (Robolectric tracks it apart)
        Shadows.shadowOf(screen).setCurrentFocus(content);
        screen.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());

        NoteDbHelper.getInstance(app);
        Cursor c = NoteDbHelper.search("Team meeting", 1);
        assertTrue(c.moveToFirst());
        int id = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_id));
        assertEquals(2027, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_syear)));
        assertEquals(20, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sdate)));
        c.close();

        Intent edit = new Intent(app, TaskAndImportantMeetingActivity.class).putExtra("id", id).putExtra("isEdit", true);
        final TaskAndImportantMeetingActivity editor = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, edit)
                .setup().get();
        final EditText editContent = (EditText) editor.findViewById(R.id.editText_taskAndMetting_taskContent);
        assertTrue(SyncTestHelper.waitFor(() -> "Team meeting".equals(editContent.getText().toString())));
        editContent.setText("Team meeting moved");
        Shadows.shadowOf(editor).setCurrentFocus(editContent);
        editor.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        c = NoteDbHelper.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("Team meeting moved", c.getString(c.getColumnIndex(EcalendarTableData.KEY_title)));
        c.close();
    }
}
