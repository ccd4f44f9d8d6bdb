package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The agenda: the tasks of today and the next six days, each once, in date order (no screen of
 * the tree hosts the fragment, so a plain activity does).
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobTest {

    private static void store(FragmentActivity activity, String title, int daysFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.title = title;
        task.syear = task.eyear = c.get(Calendar.YEAR);
        task.smonth = task.emonth = c.get(Calendar.MONTH) + 1;
        task.sdate = task.edate = c.get(Calendar.DAY_OF_MONTH);
        task.shour = task.ehour = 10;
        task.data = task.beanDataToString();
        DBManager.open(activity).insertOneDataToEcalendarTableData(task);
    }

    @Test
    public void listsTheComingWeeksTasksOnceInDateOrder() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        store(host, "In three days", 3);
        store(host, "Tomorrow", 1);
        store(host, "Next month", 40);
        AgendaFragment fragment = new AgendaFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        EventListAdapter adapter = (EventListAdapter) ((HeaderViewListAdapter) fragment.listView.getAdapter()).getWrappedAdapter();
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((CalendarEvent) adapter.getItem(i)).title);
        }
        assertEquals(1, java.util.Collections.frequency(titles, "Tomorrow"));
        assertEquals(1, java.util.Collections.frequency(titles, "In three days"));
        assertEquals(0, java.util.Collections.frequency(titles, "Next month"));
        assertTrue(titles.indexOf("Tomorrow") < titles.indexOf("In three days"));
    }
}
