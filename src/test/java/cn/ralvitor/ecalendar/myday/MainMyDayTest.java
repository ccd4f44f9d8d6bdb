package cn.ralvitor.ecalendar.myday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My day: the previous, the chosen and the next day as three pages. */
@RunWith(RobolectricTestRunner.class)
public class MainMyDayTest {

    @Test
    public void myDayBuildsPreviousTodayAndNextPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainMyDayView view = new MainMyDayView(activity, true, null, null, 2024, 3, 5,
                ImageLoader2.getInstance(activity), null);
        assertEquals(3, view.myFlowView.getChildCount());
    }

    @Test
    public void theReminderToggleOfARowSwitchesItsReminderOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar today = Calendar.getInstance();
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.lineType = 5;
        row.sub_catId = 5001;
        row.title = "Wake up";
        row.syear = today.get(Calendar.YEAR);
        row.smonth = today.get(Calendar.MONTH) + 1;
        row.sdate = today.get(Calendar.DAY_OF_MONTH);
        row.shour = 7;
        row.time = today.getTimeInMillis();
        int id = (int) DBManager.open(activity).insertOneDataToEcalendarTableData(row);
        MainMyDayView view = new MainMyDayView(activity, true, null, null, row.syear, row.smonth, row.sdate,
                ImageLoader2.getInstance(activity), null);
        MydayView day = (MydayView) view.myFlowView.getNowSelectView();
        int[] at = { -1 };
        assertTrue(SyncTestHelper.waitFor(() -> {
            for (int i = 0; day.adapter != null && i < day.adapter.getCount(); i++) {
                if (((EcalendarLightBean) day.adapter.getItem(i)).id == id) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        View ring = day.adapter.getView(at[0], null, day.lv_myday).findViewById(R.id.ll_myday_item_common_ring);
        assertEquals(R.drawable.btn_remind_on, shadowOf((BitmapDrawable) ring.getBackground()).getCreatedFromResId());
        ring.performClick();
        Cursor c = DBManager.open(activity).getOneDataFromEcalendarTableData(id);
        c.moveToFirst();
        assertEquals(0, c.getInt(c.getColumnIndex("isRing")));
        c.close();
        ring = day.adapter.getView(at[0], null, day.lv_myday).findViewById(R.id.ll_myday_item_common_ring);
        assertEquals(R.drawable.btn_remind_off, shadowOf((BitmapDrawable) ring.getBackground()).getCreatedFromResId());
    }
}
