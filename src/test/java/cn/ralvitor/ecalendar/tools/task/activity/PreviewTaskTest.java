package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The preview of a stored event (by its dataId) shows it, opens the task and meeting screen to
 * edit it, and deletes it (kept as deleted for the next sync) when the delete is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTaskTest {

    @Test
    public void showsTheEventOpensItsEditorAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent add = new Intent(app, TaskAndImportantMeetingActivity.class).putExtra("year", 2027).putExtra("month", 5)
                .putExtra("date", 20).putExtra("title", "Dentist");
        TaskAndImportantMeetingActivity adder = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, add).setup().get();
        EditText content = (EditText) adder.findViewById(R.id.editText_taskAndMetting_taskContent);
        Shadows.shadowOf(adder).setCurrentFocus(content);
        adder.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        NoteDbHelper.getInstance(app);
        Cursor c = NoteDbHelper.search("Dentist", 1);
        assertTrue(c.moveToFirst());
        int id = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_id));
        c.close();

        PreviewTaskActivity preview = Robolectric.buildActivity(PreviewTaskActivity.class,
                new Intent(app, PreviewTaskActivity.class).putExtra("dataId", id)).setup().get();
        assertEquals("Dentist", ((TextView) preview.findViewById(R.id.textView_preview_task_title)).getText().toString());

        preview.findViewById(R.id.linearLayout_preview_task_edit).performClick();
        Intent edit = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(TaskAndImportantMeetingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("id", -1));

        preview.findViewById(R.id.linearLayout_preview_task_delete).performClick();
        new DeleteConfirmListener(preview).onClick(null);
        assertTrue(preview.isFinishing());
        assertEquals(7878, Shadows.shadowOf(preview).getResultCode());
        c = NoteDbHelper.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_flag)));
        c.close();
    }

    @Test
    public void showsTheTasksEndRepeatAndReminder() {
        Application app = RuntimeEnvironment.getApplication();
        // Friday 18 December 2026, 16:15 to 17:15, 15 minutes before, repeating on Fridays
        int[] date = {2026, 12, 18};
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, new Intent().putExtra("year", 2026)
                .putExtra("month", 12).putExtra("date", 18)).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Dentist Kang");
        new AddTaskTimeSetListener(adder).onTimePicked(false, date, date, new int[] {16, 15}, new int[] {17, 15});
        new ReminderAlertListener(adder).onTimesSelected(new long[] {900}, "");
        new RepeatCallback(adder).onResult(5, 4, true, date);
        adder.findViewById(R.id.iv_send).performClick();
        int id = Shadows.shadowOf(app).getNextStartedActivity().getIntExtra("dataId", -1);

        PreviewTaskActivity preview = Robolectric.buildActivity(PreviewTaskActivity.class,
                new Intent(app, PreviewTaskActivity.class).putExtra("dataId", id)).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(cn.ralvitor.ecalendar.manager.CalendarUtils.formatTime(17, 15),
                ((TextView) preview.findViewById(R.id.textView_preview_task_endTimeHourMinOrWeek)).getText().toString());
        assertEquals(cn.ralvitor.ecalendar.manager.CalendarUtils.getCycleText(3, 4),
                ((TextView) preview.findViewById(R.id.textView_preview_task_recyleContent)).getText().toString());
        assertEquals(cn.ralvitor.ecalendar.manager.CalendarUtils.getAdvanceText(true, 900),
                ((TextView) preview.findViewById(R.id.textView_preview_task_ring)).getText().toString());
    }
}
