package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.settings.ManageBirthdayActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.RemindersTest;
import cn.ralvitor.ecalendar.tools.search.CloudRecordsTest;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The add menus. MainAddActivity opens with its labelled items, and a tapped item opens its
 * editor on the date the menu was given. The main screen's add control opens AddMenuDialog, whose
 * note, task and birthday items add what the lists, the month page and the birthday's detail then
 * show (a task moved a day on in its date control on that day; the tasks on the month page the user
 * returns to, before any other save, and a task renamed on the detail its save opens), whose close
 * control closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMenuTest {

    @Test
    public void addMenuItemsOpenTheirEditorsOnTheGivenDate() {
        Intent intent = new Intent().putExtra("year", 2026).putExtra("month", 7).putExtra("date", 8);
        MainAddActivity add = Robolectric.buildActivity(MainAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(add.menuItems[0].isShown() && add.menuItems[0].getHeight() > 0);
        assertEquals("Add event", ((TextView) add.menuItems[0].findViewById(R.id.item_action_label)).getText().toString());
        add.menuItems[0].performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("date", 0));
        assertTrue(add.isFinishing());
    }

    @Test
    public void mainScreenAddMenuAddsANoteTwoTasksAndABirthdayAndCloses() throws Exception {
        // the app's clock reads about noon (a zone chosen for now), after the birthday's 9:00
        TimeZone zone = TimeZone.getDefault();
        RemindersTest.clockAt(12 * 3600000L);
        try {
            addANoteTwoTasksAndABirthdayThenClose();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void addANoteTwoTasksAndABirthdayThenClose() throws Exception {
        ActivityController<TimeMasterActivity> screen = Robolectric.buildActivity(TimeMasterActivity.class).setup();
        TimeMasterActivity main = screen.get();
        TextView add = (TextView) main.findViewById(R.id.tv_add);
        assertTrue(add.isShown() && add.getHeight() > 0);
        assertEquals("Add", add.getText().toString());

        AddRichNoteActivity note = Robolectric.buildActivity(AddRichNoteActivity.class, pick(main, R.id.layout_menu_note, "Note")).setup().get();
        ((EditText) note.findViewById(R.id.editText_title)).setText("Buy birthday cake");
        note.findViewById(R.id.Button_save).performClick();
        assertTrue(SyncTestHelper.waitFor(note::isFinishing));
        for (String title : new String[] { "Call the plumber", "Team lunch" }) {
            AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class, pick(main, R.id.layout_menu_todo, "Task")).setup().get();
            ((EditText) task.findViewById(R.id.et_event)).setText(title);
            if (title.equals("Team lunch")) {
                pickNextDay(task);
            }
            task.findViewById(R.id.iv_send).performClick();
        }
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int next = today % Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
        // back on the month page, and on one made afresh, before any other save: each task on its day's cell and tapped list
        screen.pause().resume();
        for (TimeMasterActivity shown : new TimeMasterActivity[] { main, Robolectric.buildActivity(TimeMasterActivity.class).setup().get() }) {
            MyMonthView grid = (MyMonthView) ((MyFlowView) shown.findViewById(R.id.flow_month)).getNowSelectView();
            assertTrue(SyncTestHelper.waitFor(() -> on(grid, today).contains("Call the plumber\n") && on(grid, next).contains("Team lunch\n")));
            assertTrue(CountryHolidaysTest.tap(shown, month, next).contains("Team lunch"));
            assertTrue(CountryHolidaysTest.tap(shown, month, today).contains("Call the plumber"));
        }
        NoticeAddActivity birthday = Robolectric.buildActivity(NoticeAddActivity.class, pick(main, R.id.layout_menu_birthday, "Birthday")).setup().get();
        ((EditText) birthday.findViewById(R.id.et_fragment_bir_title)).setText("Lena");
        birthday.findViewById(R.id.btn_addnotice_save).performClick();
        assertTrue(birthday.isFinishing());
        // back on the month page, today's list still shown has the birthday
        screen.pause().resume();
        assertTrue(SyncTestHelper.waitFor(() -> CountryHolidaysTest.listed(main).contains("Lena")));

        View notes = Robolectric.buildActivity(NoteListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(SyncTestHelper.waitFor(() -> listed(notes).contains("Buy birthday cake")));
        View birthdays = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(SyncTestHelper.waitFor(() -> listed(birthdays).contains("Lena")));
        MyMonthView page = (MyMonthView) ((MyFlowView) main.findViewById(R.id.flow_month)).getNowSelectView();
        // the birthday's detail, opened as a search row opens it, repeats every year
        CalendarEvent lena = null;
        for (CalendarDay day : page.getData()) {
            for (int i = 0; day.day == today && i < day.events.size(); i++) {
                lena = "Lena".equals(((CalendarEvent) day.events.get(i)).title) ? (CalendarEvent) day.events.get(i) : lena;
            }
        }
        Intent detail = new Intent().putExtra("dataId", lena.id).putExtra("catId", 1003).putExtra("isRing", lena.isRing);
        View shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        assertTrue(SyncTestHelper.waitFor(() -> CloudRecordsTest.shown(shown).contains("Yearly\n")));
        // its time today has passed: it counts down to next year's (on a 29 February, to the next 29 February's)
        assertTrue(CloudRecordsTest.shown(shown), CloudRecordsTest.shown(shown).matches("(?s).*Due in (36[45]|1460) days.*"));

        add.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.close_button).performClick();
        assertTrue(!menu.isShowing());
    }

    @Test
    public void aTaskRenamedOnTheDetailItsSaveOpensShowsRenamedOnTheMonthPageOnReturn() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        RemindersTest.clockAt(12 * 3600000L);
        // the sync service the main screen binds, so that it can tell it goodbye when covered
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(),
                SynService.class), new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        try {
            ActivityController<TimeMasterActivity> main = Robolectric.buildActivity(TimeMasterActivity.class).setup();
            Intent open = pick(main.get(), R.id.layout_menu_todo, "Task");
            main.pause().stop();
            AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class, open).setup().get();
            ((EditText) task.findViewById(R.id.et_event)).setText("Fix sink");
            task.findViewById(R.id.iv_send).performClick();
            ActivityController<TaskDetailNewVisionActivity> detail = Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
                    shadowOf(task).getNextStartedActivity()).setup();
            // the title typed anew, then back: the month page shows again (its days loaded) before the detail goes
            detail.get().findViewById(R.id.task_title).performClick();
            shadowOf(detail.get()).receiveResult(shadowOf(detail.get()).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("result", "Fix kitchen sink"));
            detail.get().findViewById(R.id.img_back).performClick();
            detail.pause();
            main.restart().resume();
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            MyMonthView grid = (MyMonthView) ((MyFlowView) main.get().findViewById(R.id.flow_month)).getNowSelectView();
            SyncTestHelper.waitFor(() -> on(grid, today).contains("sink\n"));
            detail.stop().destroy();
            assertTrue(SyncTestHelper.waitFor(() -> on(grid, today).contains("Fix kitchen sink\n") && !on(grid, today).contains("Fix sink\n")));
            ArrayList<String> listed = CountryHolidaysTest.tap(main.get(), Calendar.getInstance().get(Calendar.MONTH) + 1, today);
            assertTrue(listed.contains("Fix kitchen sink") && !listed.contains("Fix sink"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTaskAddedLateInTheDayWhoseTimeIsConfirmedRepeatsEveryDay() throws Exception {
        // at noon the task starts at 13:00, at 22:50 at 23:45, each dragged on the timeline as far down
        // as it goes; at 22:30 it starts at 23:30 and ends at 24:00 on its day, confirmed unchanged, saved
        String[][] cases = { { "720", "11:00" }, { "1370", "11:45" }, { "1350", "11:30" } };
        TimeZone zone = TimeZone.getDefault();
        try {
            AddTaskActivity task = null;
            TimeMasterActivity main = null;
            for (String[] c : cases) {
                RemindersTest.clockAt(Long.parseLong(c[0]) * 60000L);
                main = main == null ? Robolectric.buildActivity(TimeMasterActivity.class).setup().get() : main;
                task = Robolectric.buildActivity(AddTaskActivity.class, pick(main, R.id.layout_menu_todo, "Task")).setup().get();
                task.findViewById(R.id.iv_start_time).performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                if (c != cases[2]) {
                    View timeline = ((cn.ralvitor.ecalendar.ui.picker.TimeRangeDialog) picker).timelinePicker.timelineView;
                    long t = SystemClock.uptimeMillis();
                    timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
                    timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 10, 100000, 0));
                }
                picker.findViewById(R.id.btnConfirm).performClick();
                assertEquals(c[1], ((TextView) task.findViewById(R.id.tv_start_time_2)).getText().toString());
                task.findViewById(R.id.rl6).performClick();
                // the repeat dialog's "Every day" row, then OK
                Dialog repeat = ShadowDialog.getLatestDialog();
                ((ViewGroup) repeat.findViewById(R.id.cycle_row_container)).getChildAt(4).findViewById(R.id.item_2cols).performClick();
                repeat.findViewById(R.id.cycle_confirm_button).performClick();
            }
            ((EditText) task.findViewById(R.id.et_event)).setText("Night walk");
            task.findViewById(R.id.iv_send).performClick();

            // a main screen made afresh: its month page and the next
            MyFlowView flow = (MyFlowView) Robolectric.buildActivity(TimeMasterActivity.class).setup().get().findViewById(R.id.flow_month);
            MyMonthView[] pages = { (MyMonthView) flow.getNowSelectView(), (MyMonthView) flow.getNextView() };
            Calendar day = Calendar.getInstance();
            for (int i = 1; i <= 2; i++) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                MyMonthView page = pages[day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 0 : 1];
                int date = day.get(Calendar.DAY_OF_MONTH);
                assertTrue(SyncTestHelper.waitFor(() -> on(page, date).contains("Night walk\n")));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Opens the main screen's add menu, taps the item showing the word, and gives the editor it opened. */
    static Intent pick(TimeMasterActivity main, int item, String word) {
        main.findViewById(R.id.tv_add).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View shown = menu.findViewById(item);
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        assertEquals(word, CloudRecordsTest.shown(shown).trim());
        shown.performClick();
        assertTrue(!menu.isShowing());
        Intent open = shadowOf(main).getNextStartedActivity();
        // on today's date; the to-do editor takes none
        assertTrue(!open.hasExtra("date") || open.getIntExtra("date", 0) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return open;
    }

    /** The titles on the day's cell of the month page. */
    private static String on(MyMonthView page, int date) {
        String titles = "";
        for (CalendarDay day : page.getData()) {
            for (int i = 0; day.day == date && i < day.events.size(); i++) {
                titles += ((CalendarEvent) day.events.get(i)).title + "\n";
            }
        }
        return titles;
    }

    /** Moves the task a day on in its date control: Advance, the day wheel turned up a day by a finger, OK (the wheel wraps in its month: the last day goes to the 1st). */
    private static void pickNextDay(AddTaskActivity task) {
        task.findViewById(R.id.iv_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.text_advance).performClick();
        ShadowLooper.idleMainLooper();
        View wheel = picker.findViewById(R.id.day);
        assertTrue(wheel.isShown() && wheel.getHeight() > 100);
        TextView start = (TextView) picker.findViewById(R.id.datetime_date1);
        String shown = start.getText().toString();
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // the finger moves up until the next day shows
        for (int i = 1; i < 200 && shown.equals(start.getText().toString()); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y, 0));
        picker.findViewById(R.id.btnConfirm).performClick();
    }

    /** The rows' texts of the lists under the view. */
    private static String listed(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            String text = "";
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                text += CloudRecordsTest.shown(list.getAdapter().getView(i, null, list));
            }
            return text;
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += listed(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
