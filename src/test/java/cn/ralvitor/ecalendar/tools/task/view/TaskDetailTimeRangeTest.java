package cn.ralvitor.ecalendar.tools.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The time range rule of the task detail: a picked range moves the start and the end (the end
 * millis follow), and closing the screen stores it with the record's sync flags.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTimeRangeTest {

    /** Each test starts on a new install, signed out: the stores' static handles outlive one test's application. */
    @org.junit.Before
    public void newInstall() throws Exception {
        SyncTestHelper.newInstall(RuntimeEnvironment.getApplication());
    }

    private static Object field(TaskDetailNewVisionActivity detail, String name) throws Exception {
        Field field = TaskDetailNewVisionActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(detail);
    }

    @Test
    public void aPickedTimeRangeIsStoredUnsyncedWhenTheDetailCloses() throws Exception {
        Intent add = new Intent().putExtra("year", 2027).putExtra("month", 6).putExtra("date", 1)
                .putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Budget review");
        adder.findViewById(R.id.iv_send).performClick();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<TaskDetailNewVisionActivity> controller = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, open).setup();
        TaskDetailNewVisionActivity detail = controller.get();
        ScheduleEvent task = (ScheduleEvent) field(detail, "taskBean");

        // as the time range dialog answers: 2 June 11:00 to 3 June 13:30, shown on a 12-hour clock
        new TimeRangeListener((TaskDetailView) field(detail, "detailView")).onTimePicked(false,
                new int[] {2027, 6, 2}, new int[] {2027, 6, 3}, new int[] {11, 0}, new int[] {13, 30});
        assertEquals("01:30 PM", ((TextView) detail.findViewById(R.id.date_end)).getText() + " "
                + ((TextView) detail.findViewById(R.id.date_end_time)).getText());
        Calendar end = Calendar.getInstance();
        end.set(2027, Calendar.JUNE, 3, 13, 30, 0);
        assertEquals(end.getTimeInMillis() / 1000, task.getEndTimeMillis() / 1000);
        controller.pause().stop().destroy();

        Cursor cursor = DBManager.open(detail).getOneDataFromEcalendarTableData(task.id);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("sdate")));
        assertEquals(11, cursor.getInt(cursor.getColumnIndex("shour")));
        assertEquals(3, cursor.getInt(cursor.getColumnIndex("ndate")));
        assertEquals(30, cursor.getInt(cursor.getColumnIndex("nminute")));
        // never synced: stays a new record (flag 5) waiting for sync (isSyn 0)
        assertEquals(5, cursor.getInt(cursor.getColumnIndex("flag")));
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("isSyn")));
        cursor.close();
    }

    @Test
    public void aTaskSharedFromItsDetailCarriesItsOwnTime() throws Exception {
        Intent add = new Intent().putExtra("year", 2026).putExtra("month", 12).putExtra("date", 18)
                .putExtra("hour", 18).putExtra("minute", 0);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Choir practice");
        adder.findViewById(R.id.iv_send).performClick();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TaskDetailNewVisionActivity detail = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, open).setup().get();

        detail.findViewById(R.id.img_share).performClick();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // on the 12-hour clock the detail reads 06:00 PM; the shared text, with no mark, reads 18:00
        assertTrue(shared, shared.startsWith("Choir practice") && shared.endsWith(" 18:00"));
    }

    /** Signed in, adds "Choir practice" on 18 Dec 2026 at 18:00 and opens its detail, not yet synced. */
    private static TaskDetailNewVisionActivity signedInChoirPracticeDetail(android.app.Application app) throws Exception {
        localserver.Store.Account account = SyncTestHelper.phoneAccount(SyncTestHelper.server(), "13800000065", "secret65");
        SyncTestHelper.signIn(app, account);
        Intent add = new Intent().putExtra("year", 2026).putExtra("month", 12).putExtra("date", 18)
                .putExtra("hour", 18).putExtra("minute", 0);
        AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) adder.findViewById(R.id.et_event)).setText("Choir practice");
        adder.findViewById(R.id.iv_send).performClick();
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TaskDetailNewVisionActivity.class, open).setup().get();
    }

    /** Signed in, a task whose detail opened before its sync ended is shared, once synced, with its own time. */
    @Test
    public void aSignedInTaskSyncedAfterItsDetailOpenedIsSharedWithItsTime() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TaskDetailNewVisionActivity detail = signedInChoirPracticeDetail(app);
        // the sync the detail asked for uploads the task
        Robolectric.buildService(SynService.class).create().startCommand(0, 1);
        assertTrue(SyncTestHelper.waitFor(() -> Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().endsWith("SynService.Complete"))));

        detail.findViewById(R.id.img_share).performClick();
        Intent[] chooser = new Intent[1];
        assertTrue(SyncTestHelper.waitFor(() -> (chooser[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null));
        String shared = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Choir practice\n") && shared.endsWith(" 18:00"));
    }

    /**
     * Signed in, Share tapped before the task's sync has uploaded it waits on the sync dialog; the
     * sync (an upload alone) ends it with the share of the time on screen, an unsaved 19:00.
     */
    @Test
    public void aSignedInTaskSharedBeforeItsUploadIsSharedWithItsUnsavedTime() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TaskDetailNewVisionActivity detail = signedInChoirPracticeDetail(app);
        new TimeRangeListener((TaskDetailView) field(detail, "detailView")).onTimePicked(false,
                new int[] {2026, 12, 18}, new int[] {2026, 12, 18}, new int[] {19, 0}, new int[] {20, 0});

        detail.findViewById(R.id.img_share).performClick();
        Robolectric.buildService(SynService.class).create().startCommand(0, 1);
        Intent[] chooser = new Intent[1];
        assertTrue(SyncTestHelper.waitFor(() -> (chooser[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null));
        String shared = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Choir practice\n") && shared.endsWith(" 19:00"));
    }
}
