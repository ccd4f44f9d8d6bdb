package cn.ralvitor.ecalendar.aganda;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.model.ScheduleItem;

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
 * the past records it found under a header for their month.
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

        RecordPastActivity activity = Robolectric.buildActivity(RecordPastActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 50 && activity.isFirstLoad; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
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
}
