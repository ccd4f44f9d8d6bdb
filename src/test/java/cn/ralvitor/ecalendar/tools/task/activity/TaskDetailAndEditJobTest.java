package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import localserver.LocalServer;
import localserver.Store;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The detail and edit screen shows a task made on the add screen (by its dataId) and, after its
 * text is edited through the input screen, stores the new text when it closes; opened by the sid
 * of a task this install does not hold, it shows the task as the server has it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailAndEditJobTest {

    @Test
    public void showsTheAddedTaskAndSavesItsEditedText() {
        Intent add = new Intent().putExtra("year", 2027).putExtra("month", 6).putExtra("date", 1)
                .putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Budget review");
        adder.findViewById(R.id.iv_send).performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int id = opened.getIntExtra("dataId", -1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskDetailAndEditActivity.class)
                .putExtra("dataId", id);
        ActivityController<TaskDetailAndEditActivity> controller =
                Robolectric.buildActivity(TaskDetailAndEditActivity.class, open).setup();
        TaskDetailAndEditActivity detail = controller.get();
        assertFalse(detail.isFinishing());
        assertEquals("Budget review", ((TextView) detail.findViewById(R.id.custom_title)).getText().toString());
        assertEquals("Budget review", detail.contentView.getText().toString());

        detail.contentView.performClick();
        Intent input = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(InputContentActivity.class.getName(), input.getComponent().getClassName());
        Shadows.shadowOf(detail).receiveResult(input, Activity.RESULT_OK,
                new Intent().putExtra("result", "Budget review with Ann"));
        assertEquals("Budget review with Ann", detail.contentView.getText().toString());

        controller.pause().stop().destroy();
        Cursor cursor = DBManager.open(detail).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor.moveToFirst());
        assertEquals("Budget review with Ann", cursor.getString(cursor.getColumnIndex(EcalendarTableData.KEY_title)));
        cursor.close();
    }

    @Test
    public void everyWeekPickedHereRepeatsOnTheStartDaysWeekday() {
        ActivityController<TaskDetailAndEditActivity> controller = madeWeeklyOnItsDetail("Piano lesson");
        TaskDetailAndEditActivity detail = controller.get();
        int id = detail.getIntent().getIntExtra("dataId", -1);
        android.view.View header = detail.contentView.getRootView();
        assertEquals(cn.ralvitor.ecalendar.manager.CalendarUtils.getCycleText(3, "0000100"),
                ((TextView) header.findViewById(R.id.tv_repeat)).getText().toString());
        controller.pause().stop().destroy();
        Cursor cursor = DBManager.open(detail).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor.moveToFirst());
        // weekly on Friday (Monday 64 ... Sunday 1)
        assertEquals(3, cursor.getInt(cursor.getColumnIndex("cycle")));
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("cycleweek")));
        cursor.close();
    }

    @Test
    public void aRangeConfirmedAfterACancelledOneIsTheOneSaved() {
        ActivityController<TaskDetailAndEditActivity> controller = madeWeeklyOnItsDetail("Conference");
        TaskDetailAndEditActivity detail = controller.get();
        int id = detail.getIntent().getIntExtra("dataId", -1);
        // 4 to 6 August, cancelled on the warning; then 10 to 12 August, confirmed
        new TimeChangeCallback(detail).onTimePicked(false, new int[] {2027, 8, 4}, new int[] {2027, 8, 6},
                new int[] {9, 0}, new int[] {17, 0});
        detail.deleteDialog.findViewById(R.id.dialog_negative_button).performClick();
        new TimeChangeCallback(detail).onTimePicked(false, new int[] {2027, 8, 10}, new int[] {2027, 8, 12},
                new int[] {9, 0}, new int[] {17, 0});
        detail.deleteDialog.findViewById(R.id.dialog_positive_button).performClick();
        controller.pause().stop().destroy();
        Cursor cursor = DBManager.open(detail).getOneDataFromEcalendarTableData(id);
        assertTrue(cursor.moveToFirst());
        assertEquals(10, cursor.getInt(cursor.getColumnIndex("sdate")));
        assertEquals(12, cursor.getInt(cursor.getColumnIndex("ndate")));
        cursor.close();
    }

    @Test
    public void showsATaskOnlyTheServerHoldsBySid() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        LocalServer server = SyncTestHelper.server();
        Store.Account owner = SyncTestHelper.phoneAccount(server, "13800000002", "secret2");
        owner.nick = "Mia";
        // the task as its owner's install synced it
        java.util.Map<String, Object> record = new java.util.HashMap<String, Object>();
        record.put("id", "9001");
        record.put("act", "A");
        record.put("content", "{\"title\":\"Quarterly plan\",\"syear\":2027,\"smonth\":6,\"sdate\":2,"
                + "\"shour\":11,\"sminute\":0,\"nyear\":2027,\"nmonth\":6,\"ndate\":2,\"nhour\":12,\"nminute\":0}");
        owner.records.put("9001", record);
        SyncTestHelper.newInstall(app);
        assertEquals(1000, AccountHelper.getInstance(app).login("13800000002", "secret2", "86").status);

        Intent open = new Intent(app, TaskDetailAndEditActivity.class).putExtra("sid", "9001");
        final TaskDetailAndEditActivity detail = Robolectric.buildActivity(TaskDetailAndEditActivity.class, open).setup().get();
        assertTrue(SyncTestHelper.waitFor(() -> "Quarterly plan".equals(detail.contentView.getText().toString())));
        assertEquals(11, detail.task.hour);
        // a remark sent here is listed under the sender's name
        ((EditText) detail.findViewById(R.id.et_input)).setText("See you there");
        detail.findViewById(R.id.et_send).performClick();
        assertEquals("Mia", detail.remarkList.data.list.get(0).get(0).nick);
    }

    /**
     * Adds a task on Friday 18 December 2026 at 9:00, opens its detail and picks "Every week" (its
     * weeks wheel on 1) on the repeat row of the list's header.
     */
    private static ActivityController<TaskDetailAndEditActivity> madeWeeklyOnItsDetail(String title) {
        Intent add = new Intent().putExtra("year", 2026).putExtra("month", 12).putExtra("date", 18)
                .putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText(title);
        adder.findViewById(R.id.iv_send).performClick();
        int id = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("dataId", -1);

        ActivityController<TaskDetailAndEditActivity> controller = Robolectric.buildActivity(TaskDetailAndEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailAndEditActivity.class).putExtra("dataId", id)).setup();
        controller.get().contentView.getRootView().findViewById(R.id.rl_time).performClick();
        android.app.Dialog repeat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) repeat.findViewById(R.id.cycle_row_container)).getChildAt(3).findViewById(R.id.item_2cols).performClick();
        repeat.findViewById(R.id.cycle_confirm_button).performClick();
        return controller;
    }
}
