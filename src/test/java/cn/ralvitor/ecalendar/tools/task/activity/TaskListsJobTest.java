package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.schedule.CategoryAgendaActivity;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Tasks saved by AddTaskActivity show in the task list and, each on its own day, in the agenda. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsJobTest {

    private static void add(String title, Calendar day, boolean allDay) {
        Intent intent = new Intent().putExtra("year", day.get(Calendar.YEAR)).putExtra("month", day.get(Calendar.MONTH) + 1)
                .putExtra("date", day.get(Calendar.DAY_OF_MONTH)).putExtra("hour", 16).putExtra("minute", 0);
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_event)).setText(title);
        int[] date = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        new AddTaskTimeSetListener(activity).onTimePicked(allDay, date, date, new int[] {16, 0}, new int[] {17, 0});
        new ReminderAlertListener(activity).onTimesSelected(new long[] {1800}, "");
        activity.findViewById(R.id.iv_send).performClick();
    }

    @Test
    public void addedTasksShowInTheTaskListAndEachOnItsDayInTheAgenda() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar first = Calendar.getInstance();
        Calendar second = (Calendar) first.clone();
        second.add(Calendar.DAY_OF_MONTH, 1);
        if (second.get(Calendar.MONTH) != first.get(Calendar.MONTH)) {
            // the task list shows this month
            second = first;
        }
        add("Dentist Kang", first, false);
        add("Team offsite", second, true);

        MyTaskActivity list = Robolectric.buildActivity(MyTaskActivity.class, new Intent()).setup().get();
        String listed = "";
        for (int i = 0; i < 30 && !(listed.contains("Dentist Kang") && listed.contains("Team offsite")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            listed = listText(list.getWindow().getDecorView());
        }
        assertTrue(listed, listed.contains("Dentist Kang") && listed.contains("Team offsite"));

        // a task's row opens its detail, whose edit saves it again as a task
        ListView rowsOfList = MyTaskJobTest.findList(list.getWindow().getDecorView());
        for (int i = 1; i < rowsOfList.getAdapter().getCount(); i++) {
            if (allText(rowsOfList.getAdapter().getView(i, null, rowsOfList)).contains("Dentist Kang")) {
                rowsOfList.performItemClick(null, i, 0);
            }
        }
        Intent open = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        TaskDetailActivityNew detail = Robolectric.buildActivity(TaskDetailActivityNew.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // the end and reminder it was saved with
        String end = cn.ralvitor.ecalendar.manager.UtilsManager.get24Or12HourTime(17, 0);
        assertEquals(end, ((TextView) detail.findViewById(R.id.textView_task_EtimeHourMin)).getText().toString());
        assertEquals(CalendarUtils.getAdvanceText(true, 1800), ((TextView) detail.findViewById(R.id.textView_preview_task_ring)).getText().toString());
        detail.findViewById(R.id.linearLayout_preview_task_edit).performClick();
        Intent edit = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        cn.ralvitor.ecalendar.FastAddContentActivity editor = Robolectric.buildActivity(cn.ralvitor.ecalendar.FastAddContentActivity.class, edit)
                .setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ((EditText) editor.findViewById(R.id.editText_taskAndMetting_taskContent)).setText("Dentist Kang and Mia");
        editor.findViewById(R.id.confirm_btn).performClick();
        android.database.Cursor row = cn.ralvitor.ecalendar.manager.DBManager.open(app).getTheSQLiteDatabase().rawQuery(
                "select lineType, sub_catid, data, nhour from ecalendarTableData where title = ? and flag != 7",
                new String[] {"Dentist Kang and Mia"});
        assertTrue(row.moveToFirst());
        assertEquals(8, row.getInt(0));
        assertEquals(8001, row.getInt(1));
        // the task editor's data, not a note's
        assertTrue(row.getString(2), row.getString(2).contains("\"isAllDayTask\":false"));
        // the task's own data stays, and its end
        assertTrue(row.getString(2), row.getString(2).contains("\"advances\":[1800]") && row.getString(2).contains("\"priority\"")
                && row.getString(2).contains("\"allDay\":0") && row.getString(2).contains("\"createTime\""));
        assertEquals(17, row.getInt(3));
        row.close();
        detail = Robolectric.buildActivity(TaskDetailActivityNew.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(end, ((TextView) detail.findViewById(R.id.textView_task_EtimeHourMin)).getText().toString());

        CategoryAgendaActivity agenda = Robolectric.buildActivity(CategoryAgendaActivity.class, new Intent()).setup().get();
        ExpandableListView rows = (ExpandableListView) agenda.findViewById(R.id.listView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 30 && shown.length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            ExpandableListAdapter adapter = rows.getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    shown.append(allText(adapter.getChildView(g, c, false, null, rows))).append('\n');
                }
            }
        }
        String[] lines = shown.toString().trim().split("\n");
        assertEquals(shown.toString(), 2, lines.length);
        for (String line : lines) {
            Calendar day = line.contains("Dentist Kang") ? first : second;
            assertTrue(line, line.contains(CalendarUtils.formatDate(app, false, false, true, day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)).trim()));
        }
    }

    @Test
    public void editedOnItsDetailScreensATaskKeepsItsRepeatAndStaysListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        int[] date = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        int weekday = 1 << (6 - (day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, new Intent().putExtra("year", date[0])
                .putExtra("month", date[1]).putExtra("date", date[2])).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Dentist Kang");
        new AddTaskTimeSetListener(adder).onTimePicked(false, date, date, new int[] {16, 15}, new int[] {17, 15});
        new ReminderAlertListener(adder).onTimesSelected(new long[] {900}, "");
        // as the repeat picker's weekday row answers: this weekday
        new RepeatCallback(adder).onResult(5, weekday, true, date);
        adder.findViewById(R.id.iv_send).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        int id = opened.getIntExtra("dataId", -1);

        // a new title on the detail and edit screen, then a blank one on the detail screen a new task opens on
        org.robolectric.android.controller.ActivityController<TaskDetailAndEditActivity> edit = Robolectric.buildActivity(
                TaskDetailAndEditActivity.class, new Intent(app, TaskDetailAndEditActivity.class).putExtra("dataId", id)).setup();
        edit.get().contentView.performClick();
        org.robolectric.Shadows.shadowOf(edit.get()).receiveResult(org.robolectric.Shadows.shadowOf(edit.get()).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("result", "Dentist Kang at four"));
        edit.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<TaskDetailNewVisionActivity> detail = Robolectric.buildActivity(
                TaskDetailNewVisionActivity.class, opened).setup();
        detail.get().findViewById(R.id.task_title).performClick();
        org.robolectric.Shadows.shadowOf(detail.get()).receiveResult(org.robolectric.Shadows.shadowOf(detail.get()).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("result", ""));
        detail.pause().stop().destroy();

        android.database.Cursor row = cn.ralvitor.ecalendar.manager.DBManager.open(app).getOneDataFromEcalendarTableData(id);
        assertTrue(row.moveToFirst());
        assertEquals(3, row.getInt(row.getColumnIndex("cycle")));
        assertEquals(weekday, row.getInt(row.getColumnIndex("cycleweek")));
        String title = row.getString(row.getColumnIndex("title"));
        row.close();
        MyTaskActivity list = Robolectric.buildActivity(MyTaskActivity.class, new Intent()).setup().get();
        String listed = "";
        for (int i = 0; i < 30 && !listed.contains("16:15"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            listed = listText(list.getWindow().getDecorView());
        }
        assertTrue(title + " in " + listed, listed.contains("16:15"));
    }

    static String listText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                text.append(allText(list.getAdapter().getView(i, null, list))).append('\n');
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(listText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
