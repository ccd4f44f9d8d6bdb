package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/**
 * Adding a task: the send button stores a task (line type 8) at the chosen time, asks the sync
 * service to sync it, tells the alarm receivers and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTaskJobTest {

    @Test
    public void sendSavesTheTaskSyncsItSetsItsAlarmAndOpensTheDetail() {
        Intent intent = new Intent().putExtra("year", 2027).putExtra("month", 3).putExtra("date", 9)
                .putExtra("hour", 14).putExtra("minute", 37);
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_event)).setText("Dentist");
        activity.findViewById(R.id.iv_send).performClick();

        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(TaskDetailNewVisionActivity.class.getName(), detail.getComponent().getClassName());
        int id = detail.getIntExtra("dataId", -1);
        assertTrue(id > 0);

        Cursor cursor = DBManager.open(app).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor.moveToFirst());
        assertEquals("Dentist", cursor.getString(cursor.getColumnIndex(EcalendarTableData.KEY_title)));
        assertEquals(8, cursor.getInt(cursor.getColumnIndex(EcalendarTableData.KEY_lineType)));
        assertEquals(0, cursor.getInt(cursor.getColumnIndex(EcalendarTableData.KEY_isSyn)));
        assertEquals(2027, cursor.getInt(cursor.getColumnIndex("syear")));
        assertEquals(3, cursor.getInt(cursor.getColumnIndex("smonth")));
        assertEquals(14, cursor.getInt(cursor.getColumnIndex(EcalendarTableData.KEY_shour)));
        // the start minute is rounded down to the quarter hour
        assertEquals(30, cursor.getInt(cursor.getColumnIndex("sminute")));
        cursor.close();

        Intent sync = shadow.getNextStartedService();
        assertEquals(SynService.class.getName(), sync.getComponent().getClassName());
        assertEquals(id, sync.getIntExtra("id", -1));

        boolean alarmsTold = false;
        List<Intent> sent = shadow.getBroadcastIntents();
        for (Intent broadcast : sent) {
            alarmsTold |= "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DBCHANGED".equals(broadcast.getAction());
        }
        assertTrue(alarmsTold);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedRangeAndRemindersAreStoredByTheRules() {
        Application app = RuntimeEnvironment.getApplication();
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_event)).setText("Trip");
        // as the time range dialog answers: all day, 4 to 6 August 2027
        new AddTaskTimeSetListener(activity).onTimePicked(true, new int[] {2027, 8, 4}, new int[] {2027, 8, 6},
                new int[] {7, 45}, new int[] {21, 0});
        // as the reminder dialog answers: 5 minutes and 1 hour before
        new ReminderAlertListener(activity).onTimesSelected(new long[] {300, 3600}, "");
        activity.findViewById(R.id.iv_send).performClick();
        int id = Shadows.shadowOf(app).getNextStartedActivity().getIntExtra("dataId", -1);

        Cursor cursor = DBManager.open(app).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor.moveToFirst());
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("sdate")));
        assertEquals(6, cursor.getInt(cursor.getColumnIndex("ndate")));
        // an all-day task is kept at 10:00, whatever times were picked
        assertEquals(10, cursor.getInt(cursor.getColumnIndex(EcalendarTableData.KEY_shour)));
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("sminute")));
        // the single advance is the earliest reminder; the data keeps them all
        assertEquals(3600, cursor.getLong(cursor.getColumnIndex("advance")));
        assertTrue(cursor.getString(cursor.getColumnIndex("data")).contains("\"advances\":[300,3600]"));
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("isRing")));
        cursor.close();
    }

    @Test
    public void aWeeklyTaskTakesTheRangeConfirmedAfterACancelledOne() {
        AddTaskActivity activity = addOn(16, 18, "Conference");
        activity.findViewById(R.id.rl6).performClick();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) repeat.findViewById(R.id.cycle_row_container)).getChildAt(3).findViewById(R.id.item_2cols).performClick();
        repeat.findViewById(R.id.cycle_confirm_button).performClick();
        // 4 to 6 August, cancelled on the warning; then 10 to 12 August, confirmed
        new AddTaskTimeSetListener(activity).onTimePicked(false, new int[] {2027, 8, 4}, new int[] {2027, 8, 6},
                new int[] {9, 0}, new int[] {17, 0});
        activity.dialog.findViewById(R.id.dialog_negative_button).performClick();
        new AddTaskTimeSetListener(activity).onTimePicked(false, new int[] {2027, 8, 10}, new int[] {2027, 8, 12},
                new int[] {9, 0}, new int[] {17, 0});
        activity.dialog.findViewById(R.id.dialog_positive_button).performClick();
        activity.findViewById(R.id.iv_send).performClick();
        int id = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("dataId", -1);

        Cursor cursor = DBManager.open(activity).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor.moveToFirst());
        assertEquals(10, cursor.getInt(cursor.getColumnIndex("sdate")));
        assertEquals(12, cursor.getInt(cursor.getColumnIndex("ndate")));
        cursor.close();
    }

    @Test
    public void dateRowsShowTheChosenStartAndEndAndOpenThePicker() {
        Intent intent = new Intent().putExtra("year", 2027).putExtra("month", 6).putExtra("date", 1)
                .putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        assertEquals("Jun 1, 2027 09:00 AM", shown(activity.findViewById(R.id.iv_start_time_2)));
        assertEquals("Jun 1, 2027 10:00 AM", shown(activity.findViewById(R.id.iv_end_time_2)));
        // all day: the time rows go, the dates stay and a tap on them opens the picker
        activity.findViewById(R.id.rl_all_day).performClick();
        assertEquals("Jun 1 2027 Jun 1 2027", shown(activity.findViewById(R.id.iv_start_time)));
        activity.findViewById(R.id.iv_start_time).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts a user reads in a view, one space between them. */
    private static String shown(android.view.View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString().trim();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String child = shown(((android.view.ViewGroup) view).getChildAt(i));
            text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return text.toString();
    }

    @Test
    public void repeatPickerSetsAWeeklyRepeatTheMonthPageShows() throws Exception {
        // Friday 3 April 2026
        Intent intent = new Intent().putExtra("year", 2026).putExtra("month", 4).putExtra("date", 3)
                .putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_event)).setText("Piano lesson");
        activity.findViewById(R.id.rl6).performClick();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the weekday row (after the header and four other rows), Monday to Thursday unticked
        android.view.ViewGroup rows = (android.view.ViewGroup) repeat.findViewById(R.id.cycle_row_container);
        android.view.View weekdays = rows.getChildAt(5);
        weekdays.findViewById(R.id.item_2cols).performClick();
        for (int day : new int[] {R.id.week_day1, R.id.week_day2, R.id.week_day3, R.id.week_day4}) {
            weekdays.findViewById(day).performClick();
        }
        repeat.findViewById(R.id.cycle_confirm_button).performClick();
        activity.findViewById(R.id.iv_send).performClick();

        cn.ralvitor.ecalendar.common.MyMonthView page = olderMonthPage(4);
        // April 2026 starts on a Wednesday: day d is cell d + 2
        assertTrue(titles(page, 12).contains("Piano lesson"));
        assertTrue(titles(page, 19).contains("Piano lesson"));
        assertTrue(!titles(page, 18).contains("Piano lesson"));
    }

    @Test
    public void everyWeekRowRepeatsOnTheStartDaysWeekday() throws Exception {
        // Wednesday 16 December 2026
        AddTaskActivity activity = addOn(16, 18, "Yoga class");
        activity.findViewById(R.id.rl6).performClick();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the "Every week" row (after the header, "Every year" and "Every month")
        android.view.ViewGroup rows = (android.view.ViewGroup) repeat.findViewById(R.id.cycle_row_container);
        rows.getChildAt(3).findViewById(R.id.item_2cols).performClick();
        repeat.findViewById(R.id.cycle_confirm_button).performClick();
        activity.findViewById(R.id.iv_send).performClick();

        cn.ralvitor.ecalendar.common.MyMonthView page = olderMonthPage(12);
        // December 2026 starts on a Tuesday: day d is cell d + 1
        assertTrue(titles(page, 17).contains("Yoga class"));
        assertTrue(titles(page, 24).contains("Yoga class"));
        assertTrue(!titles(page, 21).contains("Yoga class"));
        // the main screen's month page on January 2027, February its next page: Wednesdays 6 January and 3 February
        cn.ralvitor.ecalendar.common.MyMonthView[] pages = monthPages(2027, 1, 6);
        cn.ralvitor.ecalendar.common.MyMonthView jan = pages[0], feb = pages[1];
        assertTrue(cn.ralvitor.ecalendar.sync.SyncTestHelper.waitFor(() -> titles(jan, dayCell(jan, 6)).contains("Yoga class")
                && titles(feb, dayCell(feb, 3)).contains("Yoga class")));
        assertTrue(!titles(jan, dayCell(jan, 7)).contains("Yoga class"));
    }

    /** A place picked on the add screen shows on the task list's detail card, also after an edit on the detail screen. */
    @Test
    public void aPickedPlaceShowsOnTheCardAndStaysAfterAnEdit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        localserver.LocalServer.ensureStarted();
        cn.ralvitor.ecalendar.sync.SyncTestHelper.onWifi(app);
        java.util.Calendar today = java.util.Calendar.getInstance();
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, new Intent().putExtra("year", today.get(java.util.Calendar.YEAR))
                .putExtra("month", today.get(java.util.Calendar.MONTH) + 1).putExtra("date", today.get(java.util.Calendar.DAY_OF_MONTH))).setup().get();
        ((EditText) activity.findViewById(R.id.et_event)).setText("Reading hour");
        activity.findViewById(R.id.rl_address).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.search_input)).setText("Library");
        android.widget.ListView results = (android.widget.ListView) picker.findViewById(R.id.lv_search_result);
        assertTrue(cn.ralvitor.ecalendar.sync.SyncTestHelper.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return results.getAdapter().getCount() == 2;
        }));
        for (int i = 0; i < 2; i++) {
            if (TaskListsJobTest.allText(results.getAdapter().getView(i, null, results)).contains("Jinling Library")) {
                results.performItemClick(null, i, 0);
            }
        }
        activity.findViewById(R.id.iv_send).performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("Jinling Library", cardPlace("Reading hour"));

        // a new title saved from the detail screen keeps the place
        org.robolectric.android.controller.ActivityController<TaskDetailNewVisionActivity> detail = Robolectric.buildActivity(
                TaskDetailNewVisionActivity.class, opened).setup();
        detail.get().findViewById(R.id.task_title).performClick();
        Shadows.shadowOf(detail.get()).receiveResult(Shadows.shadowOf(detail.get()).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("result", "Reading hour with Mia"));
        detail.pause().stop().destroy();
        assertEquals("Jinling Library", cardPlace("Reading hour with Mia"));
    }

    /** The place on the detail card a tap on the task's row of the task list opens. */
    private static String cardPlace(String title) throws Exception {
        MyTaskActivity list = Robolectric.buildActivity(MyTaskActivity.class, new Intent()).setup().get();
        assertTrue(cn.ralvitor.ecalendar.sync.SyncTestHelper.waitFor(() -> TaskListsJobTest.listText(list.getWindow().getDecorView()).contains(title)));
        android.widget.ListView rows = MyTaskJobTest.findList(list.getWindow().getDecorView());
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            if (TaskListsJobTest.allText(rows.getAdapter().getView(i, null, rows)).contains(title)) {
                rows.performItemClick(null, i, 0);
            }
        }
        android.app.Activity card = Robolectric.buildActivity(TaskDetailActivityNew.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return ((android.widget.TextView) card.findViewById(R.id.textView_preview_task_address)).getText().toString();
    }

    @Test
    public void everyDayRowRepeatsEachDay() throws Exception {
        // Friday 18 December 2026
        AddTaskActivity activity = addOn(18, 7, "Morning run");
        activity.findViewById(R.id.rl6).performClick();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the "Every day" row (after the header, "Every year", "Every month" and "Every week")
        android.view.ViewGroup rows = (android.view.ViewGroup) repeat.findViewById(R.id.cycle_row_container);
        rows.getChildAt(4).findViewById(R.id.item_2cols).performClick();
        repeat.findViewById(R.id.cycle_confirm_button).performClick();
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tv_repeat)).getText().toString().startsWith("Every day"));
        activity.findViewById(R.id.iv_send).performClick();

        // the main screen's month page on December 2026, January its next page
        cn.ralvitor.ecalendar.common.MyMonthView[] pages = monthPages(2026, 12, 18);
        cn.ralvitor.ecalendar.common.MyMonthView dec = pages[0], jan = pages[1];
        assertTrue(cn.ralvitor.ecalendar.sync.SyncTestHelper.waitFor(() -> titles(dec, dayCell(dec, 19)).contains("Morning run")
                && titles(dec, dayCell(dec, 20)).contains("Morning run") && titles(jan, dayCell(jan, 5)).contains("Morning run")));
        assertTrue(!titles(dec, dayCell(dec, 17)).contains("Morning run"));
    }

    @Test
    public void everyTwoDaysRepeatsOnEverySecondDay() throws Exception {
        // Friday 18 December 2026, "Every day" with its days wheel on 2
        AddTaskActivity activity = addOn(18, 7, "Water the plants");
        activity.findViewById(R.id.rl6).performClick();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View everyDay = ((android.view.ViewGroup) repeat.findViewById(R.id.cycle_row_container)).getChildAt(4);
        everyDay.findViewById(R.id.item_2cols).performClick();
        ((cn.ralvitor.ecalendar.tools.spinnerwheel.WheelHorizontalView) everyDay.findViewById(R.id.wheel)).getItemView(1).performClick();
        repeat.findViewById(R.id.cycle_confirm_button).performClick();
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tv_repeat)).getText().toString().startsWith("Every 2 days"));
        activity.findViewById(R.id.iv_send).performClick();

        cn.ralvitor.ecalendar.common.MyMonthView[] pages = monthPages(2026, 12, 18);
        cn.ralvitor.ecalendar.common.MyMonthView dec = pages[0], jan = pages[1];
        assertTrue(cn.ralvitor.ecalendar.sync.SyncTestHelper.waitFor(() -> titles(dec, dayCell(dec, 20)).contains("Water the plants")
                && titles(jan, dayCell(jan, 1)).contains("Water the plants")));
        assertTrue(!titles(dec, dayCell(dec, 19)).contains("Water the plants") && !titles(dec, dayCell(dec, 21)).contains("Water the plants")
                && !titles(jan, dayCell(jan, 2)).contains("Water the plants"));
    }

    /** AddTaskActivity opened on a day of December 2026 with the title typed. */
    private static AddTaskActivity addOn(int date, int hour, String title) {
        Intent intent = new Intent().putExtra("year", 2026).putExtra("month", 12).putExtra("date", date)
                .putExtra("hour", hour).putExtra("minute", 0);
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_event)).setText(title);
        return activity;
    }

    /** The older main screen (ECalendar) opened on a month of 2026, once its month page has loaded. */
    private static cn.ralvitor.ecalendar.common.MyMonthView olderMonthPage(int month) throws InterruptedException {
        Intent open = new Intent().putExtra("bootInterfaceFromWidget", 0).putExtra("yearFromWidget", 2026)
                .putExtra("monthFromWidget", month).putExtra("dateFromWidget", 1);
        cn.ralvitor.ecalendar.ECalendar calendar = Robolectric.buildActivity(cn.ralvitor.ecalendar.ECalendar.class, open).setup().get();
        cn.ralvitor.ecalendar.common.MyMonthView page = null;
        for (int i = 0; i < 150 && page == null; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            page = monthPage(calendar.getWindow().getDecorView(), month);
        }
        return page;
    }

    /** The main screen's month page opened on a day, and its next page. */
    private static cn.ralvitor.ecalendar.common.MyMonthView[] monthPages(int year, int month, int date) {
        Intent open = new Intent().putExtra("yearFromWidget", year).putExtra("monthFromWidget", month).putExtra("dateFromWidget", date);
        cn.ralvitor.ecalendar.common.MyFlowView flow = (cn.ralvitor.ecalendar.common.MyFlowView) Robolectric
                .buildActivity(cn.ralvitor.ecalendar.TimeMasterActivity.class, open).setup().get().findViewById(R.id.flow_month);
        return new cn.ralvitor.ecalendar.common.MyMonthView[] {(cn.ralvitor.ecalendar.common.MyMonthView) flow.getNowSelectView(),
                (cn.ralvitor.ecalendar.common.MyMonthView) flow.getNextView()};
    }

    /** The cell of the page's day (1-based) in its month. */
    private static int dayCell(cn.ralvitor.ecalendar.common.MyMonthView page, int day) {
        int cell = 0;
        while (page.getData().get(cell).day != day) {
            cell++;
        }
        return cell;
    }

    private static cn.ralvitor.ecalendar.common.MyMonthView monthPage(android.view.View view, int month) {
        if (view instanceof cn.ralvitor.ecalendar.common.MyMonthView) {
            cn.ralvitor.ecalendar.common.MyMonthView m = (cn.ralvitor.ecalendar.common.MyMonthView) view;
            return m.getData().size() > 6 && m.getData().get(6).year == 2026 && m.getData().get(6).month == month ? m : null;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            cn.ralvitor.ecalendar.common.MyMonthView m = monthPage(((android.view.ViewGroup) view).getChildAt(i), month);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private static String titles(cn.ralvitor.ecalendar.common.MyMonthView page, int cell) {
        StringBuilder text = new StringBuilder();
        for (Object e : page.getData().get(cell).events) {
            text.append(((cn.ralvitor.ecalendar.bean.CalendarEvent) e).title).append('\n');
        }
        return text.toString();
    }
}
