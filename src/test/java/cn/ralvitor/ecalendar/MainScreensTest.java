package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.MyWeekView;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * What a new user meets first. The main screen's month page (TimeMasterActivity, opened on a date
 * as a widget opens it): its month title, a flip to the next and previous month, and a tapped day's
 * items, two of them added through quick add (FastAddContentActivity as the calendar opens it for a
 * day); a blank quick add saves nothing. The week screen draws a December week with its month and
 * weekday names; the Discover tab's entries are labelled and open their screens, and its to-do and
 * birthday counts take in a to-do and birthdays saved in the editors that the add menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /** Quick add on 20 April 2026 with the text typed into the entry; the screen closes itself. */
    private static void quickAdd(String text) {
        Intent intent = new Intent().putExtra("year", 2026).putExtra("month", 4).putExtra("date", 20).putExtra("sub_catid", 0);
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.editText1)).setText(text);
        add.findViewById(R.id.confirm_btn).performClick();
        assertTrue(add.isFinishing());
    }

    /** Drags the month pages up (next month) or down (previous month) as a finger would. */
    private static void flip(MyFlowView flow, boolean next) {
        int h = flow.getHeight();
        float from = next ? h * 0.9f : h * 0.1f;
        float to = next ? h * 0.1f : h * 0.9f;
        long t = SystemClock.uptimeMillis();
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, from + (next ? -20 : 20), 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The cell index of the given day on the shown page, once it holds at least that many events. */
    private static int cellOf(MyMonthView page, int day, int events) throws Exception {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ArrayList<CalendarDay> data = page.getData();
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).day == day && data.get(j).events.size() >= events) {
                    return j;
                }
            }
        }
        throw new AssertionError("no day " + day + " with " + events + " events");
    }

    @Test
    public void monthPageFlipsMonthsAndListsATappedDaysQuickAddedItems() throws Exception {
        WeatherTestHelper.server();
        quickAdd("Pottery class");
        quickAdd("Choir practice");
        quickAdd("");

        Intent intent = new Intent().putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 4).putExtra("dateFromWidget", 1);
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class, intent).setup().get();
        TextView title = (TextView) main.findViewById(R.id.tv_month_title);
        MyFlowView flow = (MyFlowView) main.findViewById(R.id.flow_month);
        assertEquals("Apr 2026", title.getText().toString());
        flip(flow, true);
        assertEquals("May 2026", title.getText().toString());
        flip(flow, false);
        flip(flow, false);
        assertEquals("Mar 2026", title.getText().toString());
        flip(flow, true);
        assertEquals("Apr 2026", title.getText().toString());

        MyMonthView page = (MyMonthView) flow.getNowSelectView();
        int cell = cellOf(page, 20, 2);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        int rows = (page.getData().size() + 6) / 7;
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * page.getHeight() / rows;
        long t = SystemClock.uptimeMillis();
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        ListView items = (ListView) main.findViewById(R.id.lv_day_items);
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        assertEquals(2, titles.size());
        assertTrue(titles.toString(), titles.contains("Pottery class") && titles.contains("Choir practice"));
    }

    @Test
    public void weekScreenDrawsADecemberWeek() throws Exception {
        Intent intent = new Intent().putExtra("nowView_year", 2026).putExtra("nowView_month", 12).putExtra("nowView_date", 16);
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        final MyWeekView page = (MyWeekView) ((MyFlowView) week.weekView.findViewById(R.id.myflowview)).getNowSelectView();
        assertTrue(WeatherTestHelper.waitFor(() -> page.getData().size() == 7));
        page.layout(0, 0, 700, 500);
        page.draw(new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)));
        assertEquals(12, ((CalendarDay) page.getData().get(0)).month);
    }

    @Test
    public void discoverEntriesAreLabelledAndOpenTheirScreens() {
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The to-do entry shows once there has been a to-do.
        int[] entries = { R.id.discover_messages, R.id.discover_contacts, R.id.discover_birthdays, R.id.discover_notes, R.id.discover_holidays };
        String[] labels = { "Messages", "Contacts", "Birthdays", "Notes", "Public holidays" };
        for (int i = 0; i < entries.length; i++) {
            TextView entry = (TextView) main.findViewById(entries[i]);
            assertTrue(labels[i], entry.isShown() && entry.getHeight() > 0);
            assertEquals(labels[i], entry.getText().toString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.discover_notes).performClick();
        assertEquals(NoteListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarScreenShowsTheChosenCitysWeatherFromTheServer() throws Exception {
        WeatherTestHelper.server();
        cn.ralvitor.ecalendar.common.MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setCity("Beijing", WeatherTestHelper.BEIJING);
        // the weather screen fetches a chosen city's weather and keeps it in the cache the calendar reads
        cn.ralvitor.ecalendar.xmlParser.WeatherParser.getWeatherDataFromNet(RuntimeEnvironment.getApplication(), "Beijing",
                WeatherTestHelper.BEIJING, true);
        final ECalendar calendar = Robolectric.buildActivity(ECalendar.class).setup().get();
        final TextView city = calendar.findViewById(R.id.textView_weather_city);
        final TextView weather = calendar.findViewById(R.id.textView_weather);
        assertTrue(WeatherTestHelper.waitFor(() -> "Beijing".equals(city.getText().toString()) && weather.getText().length() > 0));
    }

    @Test
    public void withATodoTheMenuOpensTheTodoEditorAndDiscoverCountsTheSavedTodo() throws Exception {
        saveTodo(new Intent(RuntimeEnvironment.getApplication(), AddEditTodoActivity.class), "Water the plants");
        ActivityController<TimeMasterActivity> controller = mainOnDiscover();
        TimeMasterActivity main = controller.get();
        TextView count = (TextView) main.findViewById(R.id.discover_todo_count);
        assertTrue(SyncTestHelper.waitFor(() -> "To-dos: 1".equals(count.getText().toString())));

        Intent open = AddMenuTest.pick(main, R.id.layout_menu_todo, "To-do");
        assertEquals(AddEditTodoActivity.class.getName(), open.getComponent().getClassName());
        controller.pause().stop();
        saveTodo(open, "Renew library card");
        controller.restart().resume();
        assertTrue(SyncTestHelper.waitFor(() -> "To-dos: 2".equals(count.getText().toString())));
    }

    @Test
    public void birthdaysSavedThroughTheMenuAreCountedOnDiscoverOnReturn() throws Exception {
        ActivityController<TimeMasterActivity> controller = mainOnDiscover();
        TimeMasterActivity main = controller.get();
        for (String name : new String[] { "Lena", "Omar" }) {
            Intent open = AddMenuTest.pick(main, R.id.layout_menu_birthday, "Birthday");
            controller.pause().stop();
            NoticeAddActivity editor = Robolectric.buildActivity(NoticeAddActivity.class, open).setup().get();
            ((EditText) editor.findViewById(R.id.et_fragment_bir_title)).setText(name);
            editor.findViewById(R.id.btn_addnotice_save).performClick();
            assertTrue(editor.isFinishing());
            controller.restart().resume();
        }
        TextView count = (TextView) main.findViewById(R.id.discover_birthday_count);
        assertTrue(SyncTestHelper.waitFor(() -> "Birthdays: 2".equals(count.getText().toString())));
    }

    /** The main screen (binding the sync service, so that it can tell it goodbye when covered) on its Discover tab. */
    private static ActivityController<TimeMasterActivity> mainOnDiscover() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(),
                SynService.class), new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        ActivityController<TimeMasterActivity> controller = Robolectric.buildActivity(TimeMasterActivity.class).setup();
        controller.get().findViewById(R.id.tab_discover).performClick();
        return controller;
    }

    /** Saves a to-do with the title typed in the to-do editor opened by the intent. */
    private static void saveTodo(Intent open, String title) {
        AddEditTodoActivity editor = Robolectric.buildActivity(AddEditTodoActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        editor.findViewById(R.id.top_save).performClick();
        assertTrue(editor.isFinishing());
    }
}
