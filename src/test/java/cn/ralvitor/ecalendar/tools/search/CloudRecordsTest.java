package cn.ralvitor.ecalendar.tools.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.CustomNoticeActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndImportantMeetingActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.todo.MainTodoActivity;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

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
import java.util.concurrent.TimeUnit;

/**
 * The cloud records tab: its drawer of pages, the manual sync through SynService's Messenger, and
 * the All page listing every kind of item of the month.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordsTest {

    /**
     * Two notes, a task, a custom reminder, two to-dos and two tasks of the add-task and the task and
     * meeting screens (line type 8), in that order.
     */
    static final String[] ITEMS = { "Ticket 4471 at Sunny Cleaners", "Lena likes dark chocolate", "Dentist appointment Dr Kowalski",
            "Renew passport at city hall", "Buy stamps", "Water the ferns", "Call the plumber", "Board meeting on budget" };
    /** The screen a tap on each item opens. */
    static final Class<?>[] OPENS = { NoteBookDetailActivity.class, NoteBookDetailActivity.class, TaskDetailActivityNew.class,
            NoticeDetailActivity.class, TodoEditActivity.class, TodoEditActivity.class, TaskDetailActivityNew.class,
            TaskDetailActivityNew.class };

    /** On a new install, makes ITEMS for today through the app's own editors. */
    static void makeTheItems() throws Exception {
        SyncTestHelper.newInstall(RuntimeEnvironment.getApplication());
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            FastAddContentActivity note = Robolectric.buildActivity(FastAddContentActivity.class).setup().get();
            note.findViewById(R.id.radio_content).performClick();
            ShadowLooper.idleMainLooper();
            ((EditText) note.findViewById(R.id.editText_title)).setText(ITEMS[i]);
            note.findViewById(R.id.confirm_btn).performClick();
        }
        FastAddContentActivity task = Robolectric.buildActivity(FastAddContentActivity.class, new Intent().putExtra("sub_catid", 1000)
                .putExtra("year", today.get(Calendar.YEAR)).putExtra("month", today.get(Calendar.MONTH) + 1)
                .putExtra("date", today.get(Calendar.DAY_OF_MONTH))).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) task.findViewById(R.id.editText_taskAndMetting_taskContent)).setText(ITEMS[2]);
        task.findViewById(R.id.confirm_btn).performClick();
        // as the reminder screen's add page opens its custom reminder
        CustomNoticeActivity custom = Robolectric.buildActivity(CustomNoticeActivity.class,
                new Intent().putExtra("new", true).putExtra("catId", 5014)).setup().get();
        ((EditText) custom.findViewById(R.id.et_content)).setText(ITEMS[3]);
        custom.findViewById(R.id.btn_ok).performClick();
        MainTodoActivity todos = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
        EditText input = (EditText) ((LinearLayout) todos.findViewById(R.id.ll_todo_container)).getChildAt(0).findViewById(R.id.add_textview);
        for (int i = 4; i < 6; i++) {
            input.setText(ITEMS[i]);
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            ShadowLooper.idleMainLooper();
        }
        Intent day = new Intent().putExtra("year", today.get(Calendar.YEAR)).putExtra("month", today.get(Calendar.MONTH) + 1)
                .putExtra("date", today.get(Calendar.DAY_OF_MONTH)).putExtra("hour", 9).putExtra("minute", 0);
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, day).setup().get();
        ((EditText) add.findViewById(R.id.et_event)).setText(ITEMS[6]);
        add.findViewById(R.id.iv_send).performClick();
        // the detail the send opens
        shadowOf(add).getNextStartedActivity();
        TaskAndImportantMeetingActivity meeting = Robolectric.buildActivity(TaskAndImportantMeetingActivity.class, day).setup().get();
        ((EditText) meeting.findViewById(R.id.editText_taskAndMetting_taskContent)).setText(ITEMS[7]);
        meeting.findViewById(R.id.btn_taskAndMeeting_save).performClick();
    }

    /** The texts a user reads in a view. */
    public static String shown(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                text.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The texts of every row of a list, whether or not it is on the screen. */
    static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            text.append(shown(list.getAdapter().getView(i, null, list)));
        }
        return text.toString();
    }

    /** The All page shows today's date row with ITEMS under it, and a tap on each opens its screen showing it. */
    static void allPageListsAndOpensTheItems(Activity screen, AllDataView page) throws Exception {
        ListView list = page.pullToRefreshListView.getRefreshableView();
        // the header and the footer are two more rows
        assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == ITEMS.length + 3));
        // the footer offers the month before and says "Loading data" only while it loads
        assertEquals(screen.getString(R.string.click_loaddata, "").trim(), shown(list.getAdapter().getView(ITEMS.length + 2, null, list)).replaceAll(" \\S+ \\d+\n", ""));
        EcalendarLightBean day = (EcalendarLightBean) list.getAdapter().getItem(1);
        assertEquals(AllDataView.TYPE_DATE_VIEW, day.needShowViewType);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), day.cnb_normalDate);
        for (int i = 0; i < ITEMS.length; i++) {
            int at = -1;
            for (int k = 2; k < ITEMS.length + 2; k++) {
                if (shown(list.getAdapter().getView(k, null, list)).contains(ITEMS[i] + "\n")) {
                    at = k;
                }
            }
            assertTrue(ITEMS[i], at > 0);
            list.performItemClick(null, at, at);
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(OPENS[i].getName(), open.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity detail = Robolectric.buildActivity((Class<Activity>) OPENS[i], open).setup().get();
            String item = ITEMS[i];
            assertTrue(SyncTestHelper.waitFor(() -> shown(detail.getWindow().getDecorView()).contains(item)));
        }
    }

    @Test
    public void allPageListsEveryKindOfItemOnItsDayAndOpensEach() throws Exception {
        makeTheItems();
        // as MainTabActivity opens its records tab
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_cloud_container);
        allPageListsAndOpensTheItems(activity, (AllDataView) container.getChildAt(0));
        // a note whose check list has four items, one more than a row shows
        AddRichNoteActivity list = Robolectric.buildActivity(AddRichNoteActivity.class).setup().get();
        ((EditText) list.findViewById(R.id.editText_title)).setText("Groceries");
        ((MyRichEditText) list.findViewById(R.id.editText1)).setTextHTML(list, "<inputs><input type=\"checkbox\" value=\"milk\"/>"
                + "<input type=\"checkbox\" value=\"eggs\"/><input type=\"checkbox\" value=\"tea\"/><input type=\"checkbox\" value=\"rice\"/></inputs>", null);
        list.findViewById(R.id.Button_save).performClick();
        assertTrue(SyncTestHelper.waitFor(list::isFinishing));
        // the Notes page: a note with a heading only shows no category word for its empty text
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // the page swaps 300 ms after the tap
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ListView notes = ((SearchCatView) container.getChildAt(0)).pullToRefreshListView.getRefreshableView();
        assertTrue(SyncTestHelper.waitFor(() -> rows(notes).contains(ITEMS[0] + "\n")));
        assertTrue(rows(notes), !rows(notes).contains("Event"));
        assertTrue(rows(notes), rows(notes).contains("milk\n"));
    }

    @Test
    public void aLongPressOnTheFooterOfTheAllAndNotesPagesIsIgnored() throws Exception {
        SyncTestHelper.newInstall(RuntimeEnvironment.getApplication());
        FastAddContentActivity note = Robolectric.buildActivity(FastAddContentActivity.class).setup().get();
        note.findViewById(R.id.radio_content).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) note.findViewById(R.id.editText_title)).setText(ITEMS[0]);
        note.findViewById(R.id.confirm_btn).performClick();
        // with a screen reader on
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
        ListView list = ((AllDataView) ((ViewGroup) activity.findViewById(R.id.fl_cloud_container)).getChildAt(0)).pullToRefreshListView.getRefreshableView();
        // the header, today's date row, the note and the footer, scrolled to the end
        assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        list.setSelection(3);
        assertTrue(SyncTestHelper.waitFor(() -> list.getLastVisiblePosition() == 3));
        // a long press on the footer
        list.getChildAt(list.getChildCount() - 1).performAccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getCount());
        // and on the footer of the Notes page, which a page of 20 notes keeps
        for (int i = 0; i < 20; i++) {
            EcalendarTableDataBean more = new EcalendarTableDataBean();
            more.title = "note " + i;
            DBManager.open(activity).insertOneDataToEcalendarTableData(more);
        }
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ListView notes = ((SearchCatView) ((ViewGroup) activity.findViewById(R.id.fl_cloud_container)).getChildAt(0)).pullToRefreshListView.getRefreshableView();
        assertTrue(SyncTestHelper.waitFor(() -> notes.getAdapter() != null && notes.getFooterViewsCount() == 1 && notes.getAdapter().getCount() > 20));
        int rows = notes.getAdapter().getCount();
        notes.setSelection(rows - 1);
        assertTrue(SyncTestHelper.waitFor(() -> notes.getLastVisiblePosition() == rows - 1));
        notes.getChildAt(notes.getChildCount() - 1).performAccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(rows, notes.getAdapter().getCount());
    }

    @Test
    public void drawerSwitchesBetweenAllDataAndNotes() {
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class, new Intent().putExtra("currentChildPosition", 0)).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_cloud_container);
        assertTrue(container.getChildAt(0) instanceof AllDataView);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(6, drawer.getAdapter().getCount());
        drawer.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof SearchCatView);
        // the To-dos page shows no "Please wait" while nothing is being saved
        drawer.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, container.findViewById(R.id.layout_wait).getVisibility());
    }

    @Test
    public void syncWithoutAccountAsksToLogIn() {
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
        activity.findViewById(R.id.btn_sync).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void syncPressedBeforeTheServiceIsBoundDoesNotBlockLaterSyncs() {
        Application app = RuntimeEnvironment.getApplication();
        SynPreferences.getInstance(app).setUID("1001");
        final ArrayList<Integer> received = new ArrayList<Integer>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynService.class), service.getBinder());
        ActivityController<CloudActivity> controller = Robolectric.buildActivity(CloudActivity.class).create();
        CloudActivity activity = controller.get();
        activity.findViewById(R.id.btn_sync).performClick();
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_sync).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(-1, (int) received.get(0));
    }
}
