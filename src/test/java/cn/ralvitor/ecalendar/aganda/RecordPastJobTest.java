package cn.ralvitor.ecalendar.aganda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Past records: the screen reads month by month back from today, at most six months, and lists
 * the past records it found under a header for their month; a tapped record opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPastJobTest {

    @Test
    public void readsBackSixMonthsAndListsThePastRecords() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MONTH, -2);
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.title = "Old meeting";
        task.syear = task.eyear = past.get(Calendar.YEAR);
        task.smonth = task.emonth = past.get(Calendar.MONTH) + 1;
        task.sdate = task.edate = Math.min(past.get(Calendar.DAY_OF_MONTH), 28);
        task.shour = task.ehour = 9;
        task.data = task.beanDataToString();
        DBManager.open(RuntimeEnvironment.getApplication()).insertOneDataToEcalendarTableData(task);

        RecordPastActivity activity = pastRecords();
        // back month by month until about seven records are kept, six months at most
        assertTrue(activity.pageCount == 6 || activity.itemCount >= 8);
        assertTrue(activity.pageCount <= 6);
        boolean listed = false;
        boolean header = false;
        for (Object o : activity.adapter.items) {
            ScheduleItem item = (ScheduleItem) o;
            listed |= "Old meeting".equals(item.title) && item.isPast;
            header |= item.itemType == 3 && item.month == past.get(Calendar.MONTH) + 1;
        }
        assertTrue(listed);
        assertTrue(header);
    }

    @Test
    public void pastTaskAndBirthdayTappedOpenTheirDetails() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -3);
        Intent day = new Intent().putExtra("year", past.get(Calendar.YEAR)).putExtra("month", past.get(Calendar.MONTH) + 1)
                .putExtra("date", past.get(Calendar.DAY_OF_MONTH));
        AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class, new Intent(day).putExtra("hour", 9)).setup().get();
        ((EditText) task.findViewById(R.id.et_event)).setText("Dentist");
        task.findViewById(R.id.iv_send).performClick();
        NoticeAddActivity birthday = Robolectric.buildActivity(NoticeAddActivity.class, new Intent(day).putExtra("sub_catid", 1003)).setup().get();
        ((EditText) birthday.findViewById(R.id.et_fragment_bir_title)).setText("Lena");
        birthday.findViewById(R.id.btn_addnotice_save).performClick();

        RecordPastActivity activity = pastRecords();
        assertEquals(TaskDetailNewVisionActivity.class.getName(), tap(activity, "Dentist"));
        assertEquals(NoticeDetailActivity.class.getName(), tap(activity, "Lena"));
    }

    /** The past records screen once its first pages are read. */
    private static RecordPastActivity pastRecords() throws InterruptedException {
        RecordPastActivity activity = Robolectric.buildActivity(RecordPastActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 50 && activity.isFirstLoad; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    /** Taps the listed record of that title; the screen it opens. */
    private static String tap(RecordPastActivity activity, String title) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ListView list = activity.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((ScheduleItem) list.getAdapter().getItem(i)).title)) {
                shadowOf(list).performItemClick(i);
                break;
            }
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return opened == null ? null : opened.getComponent().getClassName();
    }
}
