package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import im.ecloud.ecalendar.R;

/**
 * The birthday list: a stored birthday's row names the person with the age they turn, in words.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayListTest {

    @Test
    public void rowShowsTheAgeInWords() throws Exception {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 10);
        ContentValues cv = new ContentValues();
        cv.put("title", "Grace");
        cv.put("flag", 5);
        cv.put("lineType", 2);
        cv.put("sub_catid", 1004);
        cv.put("isNormal", 1);
        cv.put("syear", soon.get(Calendar.YEAR) - 42);
        cv.put("smonth", soon.get(Calendar.MONTH) + 1);
        cv.put("sdate", soon.get(Calendar.DAY_OF_MONTH));
        DBManager.open(RuntimeEnvironment.getApplication()).getTheSQLiteDatabase().insert("ecalendarTableData", null, cv);
        final ManageBirthdayActivity list = Robolectric.buildActivity(ManageBirthdayActivity.class).setup().get();
        assertTrue(SyncTestHelper.waitFor(() -> list.adapter != null));

        int row = -1;
        for (int i = 0; i < list.birthdayList.size(); i++) {
            if ("Grace".equals(list.birthdayList.get(i).name)) row = i;
        }
        View view = list.adapter.getView(row, null, list.listView);
        assertEquals("Grace · 42 years old", ((TextView) view.findViewById(R.id.item_content_text)).getText().toString());
        assertEquals("In 10 days", ((TextView) view.findViewById(R.id.item_days_left_text)).getText().toString());
    }
}
