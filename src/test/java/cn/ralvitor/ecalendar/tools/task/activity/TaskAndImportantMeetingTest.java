package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import im.ecloud.ecalendar.R;

import localserver.LocalServer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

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
        // as the time bar answers: the start moved to 15:30
        new TimeSetListener(editor).onStartTimeChanged(15, 30);
        Shadows.shadowOf(editor).setCurrentFocus(editContent);
        editor.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        c = NoteDbHelper.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("Team meeting moved", c.getString(c.getColumnIndex(EcalendarTableData.KEY_title)));
        Calendar start = Calendar.getInstance();
        start.set(2027, 4, 20, 15, 30, 0);
        assertEquals(start.getTimeInMillis() / 60000, c.getLong(c.getColumnIndex(EcalendarTableData.KEY_time)) / 60000);
        c.close();
    }

    /** Types a title into a new event of the given day and saves it, with no view focused. */
    private static TaskAndImportantMeetingActivity add(String title, int year, int month, int date) {
        Intent add = new Intent().putExtra("year", year).putExtra("month", month).putExtra("date", date);
        TaskAndImportantMeetingActivity screen = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, add)
                .setup().get();
        ((EditText) screen.findViewById(R.id.editText_taskAndMetting_taskContent)).setText(title);
        screen.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void newEventsShowOnTheMonthPageAndInTheTaskList() throws Exception {
        // the task list shows this month
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        int last = Math.min(29, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        add("Quarterly review", year, month, 28);
        add("Pay rent", year, month, last);
        add("", year, month, 28);

        Intent day = new Intent().putExtra("yearFromWidget", year).putExtra("monthFromWidget", month).putExtra("dateFromWidget", 28);
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class, day).setup().get();
        final MyMonthView page = (MyMonthView) ((MyFlowView) main.findViewById(cn.ralvitor.ecalendar.R.id.flow_month))
                .getNowSelectView();
        final StringBuilder shown = new StringBuilder();
        assertTrue(SyncTestHelper.waitFor(() -> {
            shown.setLength(0);
            for (CalendarDay cell : page.getData()) {
                for (CalendarEvent e : cell.events) {
                    shown.append(cell.day).append(' ').append(e.title).append('\n');
                }
            }
            return shown.indexOf("28 Quarterly review") >= 0 && shown.indexOf(last + " Pay rent") >= 0;
        }));

        MyTaskActivity list = Robolectric.buildActivity(MyTaskActivity.class, new Intent()).setup().get();
        String listed = "";
        for (int i = 0; i < 30 && !(listed.contains("Quarterly review") && listed.contains("Pay rent")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            listed = TaskListsJobTest.listText(list.getWindow().getDecorView());
        }
        assertTrue(listed, listed.contains("Quarterly review") && listed.contains("Pay rent"));
    }

    /** A place searched and picked in the place picker is stored, mapped and reopened with its latitude and longitude. */
    @Test
    public void aPickedPlaceKeepsItsCoordinatesAndReopensWithItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.ensureStarted();
        SyncTestHelper.onWifi(app);
        // today, so that the task list (this month) lists it
        Calendar today = Calendar.getInstance();
        Intent add = new Intent().putExtra("year", today.get(Calendar.YEAR)).putExtra("month", today.get(Calendar.MONTH) + 1)
                .putExtra("date", today.get(Calendar.DAY_OF_MONTH));
        TaskAndImportantMeetingActivity screen = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, add)
                .setup().get();
        ((EditText) screen.findViewById(R.id.editText_taskAndMetting_taskContent)).setText("Library visit");
        screen.findViewById(R.id.button_task_position).performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
        // the place editor searches "Library" in its city (Nanjing) and the picker's one answer is taken
        TaskPlaceEditActivity place = Robolectric.buildActivity(TaskPlaceEditActivity.class, pick).setup().get();
        EditText text = place.findViewById(R.id.editText_task_beizhu_insert1);
        Shadows.shadowOf(place).setCurrentFocus(text);
        text.setText("Library");
        place.findViewById(R.id.search_button).performClick();
        Intent search = Shadows.shadowOf(place).getNextStartedActivity();
        final TaskPlaceSelectActivity select = Robolectric.buildActivity(TaskPlaceSelectActivity.class, search).setup().get();
        assertTrue(SyncTestHelper.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return select.searchAdapter.getCount() == 1;
        }));
        Shadows.shadowOf((ListView) select.findViewById(R.id.lv_place)).performItemClick(0);
        Shadows.shadowOf(place).receiveResult(search, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        ShadowLooper.idleMainLooper();
        place.findViewById(R.id.button_ok).performClick();
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(place).getResultIntent());
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_taskAndMeeting_save).performClick();
        android.database.Cursor c = DBManager.open(app).getTheSQLiteDatabase().rawQuery(
                "select id, data from ecalendarTableData where title = ?", new String[] {"Library visit"});
        assertTrue(c.moveToFirst());
        int id = c.getInt(0);
        assertTrue(c.getString(1), c.getString(1).contains("\"x\":118.781") && c.getString(1).contains("\"y\":32.061"));
        c.close();

        // a tap on its row of the task list opens its detail card, showing the place; the card's map opens there
        MyTaskActivity list = Robolectric.buildActivity(MyTaskActivity.class, new Intent()).setup().get();
        assertTrue(SyncTestHelper.waitFor(() -> TaskListsJobTest.listText(list.getWindow().getDecorView()).contains("Library visit")));
        ListView rows = MyTaskJobTest.findList(list.getWindow().getDecorView());
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            if (TaskListsJobTest.allText(rows.getAdapter().getView(i, null, rows)).contains("Library visit")) {
                rows.performItemClick(null, i, 0);
            }
        }
        Activity card = Robolectric.buildActivity(TaskDetailActivityNew.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Jinling Library", ((TextView) card.findViewById(R.id.textView_preview_task_address)).getText().toString());
        card.findViewById(R.id.linearLayout_preview_task_adress).performClick();
        assertEquals("geo:32.061,118.781?q=Jinling%20Library", Shadows.shadowOf(card).getNextStartedActivity().getDataString());

        // the preview's map opens at latitude, longitude
        PreviewTaskActivity preview = Robolectric.buildActivity(PreviewTaskActivity.class, new Intent().putExtra("dataId", id)).setup().get();
        preview.findViewById(R.id.button_preview_task_position).performClick();
        String map = Shadows.shadowOf(preview).getNextStartedActivity().getDataString();
        assertTrue(map, map.endsWith("q=32.061,118.781"));

        Intent edit = new Intent().putExtra("id", id).putExtra("isEdit", true);
        final TaskAndImportantMeetingActivity editor = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, edit)
                .setup().get();
        final EditText address = (EditText) editor.findViewById(R.id.editText_task_address);
        assertTrue(SyncTestHelper.waitFor(() -> "Jinling Library".equals(address.getText().toString())));
        editor.findViewById(R.id.button_task_position).performClick();
        Intent reopen = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(118.781, new JSONObject(reopen.getStringExtra("location")).getDouble("x"), 0);
        place = Robolectric.buildActivity(TaskPlaceEditActivity.class, reopen).setup().get();
        assertEquals("Jinling Library", ((EditText) place.findViewById(R.id.editText_task_beizhu_insert1)).getText().toString());
    }
}
