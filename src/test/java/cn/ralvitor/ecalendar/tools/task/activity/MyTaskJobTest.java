package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The task list: this month's tasks are listed, the badge counts the unsynced ones, and the sync
 * button of a signed-in user asks the bound SynService for a sync through its Messenger.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTaskJobTest {

    @Test
    public void listsTheMonthsTasksCountsUnsyncedAndSyncsThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a task as the list's add screen (fastadd MyTaskFragment) stores it: line type 3, unsynced
        Calendar now = Calendar.getInstance();
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.isSyn = 0;
        task.title = "Call the plumber";
        task.syear = task.eyear = now.get(Calendar.YEAR);
        task.smonth = task.emonth = now.get(Calendar.MONTH) + 1;
        task.sdate = task.edate = now.get(Calendar.DAY_OF_MONTH);
        task.shour = task.ehour = 20;
        task.data = task.beanDataToString();
        DBManager.open(app).insertOneDataToEcalendarTableData(task);

        SynService service = Robolectric.buildService(SynService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, SynService.class));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynService.class), binder);
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        TextView badge = (TextView) activity.findViewById(R.id.tv_unsyn_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(DBManager.open(app).getAllDataUnSynCount()), badge.getText().toString());
        assertTrue(listText(activity.getWindow().getDecorView()).contains("Call the plumber"));

        // a tap on the row (row 0 is the list's header) opens the task's detail
        ListView list = findList(activity.getWindow().getDecorView());
        list.performItemClick(null, 1, 0);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        TaskDetailActivityNew opened = Robolectric.buildActivity(TaskDetailActivityNew.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(!opened.isFinishing());
        String detailText = allText(opened.getWindow().getDecorView());
        assertTrue(detailText, detailText.contains("Call the plumber") && !detailText.contains("Reply"));
        // the reminder switch row shows, and a tap turns the reminder off
        View ring = opened.findViewById(R.id.ll_openOrcloseRing);
        assertTrue(ring.isShown() && ring.getHeight() > 0);
        ring.performClick();
        assertTrue(SyncTestHelper.waitFor(() -> allText(opened.getWindow().getDecorView()).contains("No reminder")));

        // the list's search control reads Search and opens the search
        TextView search = (TextView) activity.findViewById(R.id.buttonback);
        assertEquals("Search", search.getText().toString());
        search.performClick();
        assertEquals(SearchAllDataActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Shadows.shadowOf(app).clearBroadcastIntents();
        SynPreferences.getInstance(app).setName("ann");
        activity.findViewById(R.id.fl_tongbu).performClick();
        boolean synced = false;
        for (int i = 0; i < 30 && !synced; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                synced |= "im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete".equals(sent.getAction());
            }
        }
        assertTrue(synced);
    }

    /** The titles of the tasks the task list shows, one a line. */
    public static String listedTitles(MyTaskActivity activity) {
        ListView list = findList(activity.getWindow().getDecorView());
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.textView_notice_title);
            titles += title == null ? "" : title.getText() + "\n";
        }
        return titles;
    }

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String listText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                text.append(allText(list.getAdapter().getView(i, null, list))).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(listText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
