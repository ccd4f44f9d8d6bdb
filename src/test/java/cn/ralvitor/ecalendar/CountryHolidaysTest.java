package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.settings.ShowInCalendarSettingActivity;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.ui.schedule.PublicHolidaysActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holidays of the countries imported on ImportCountryActivity (Japan and France, from the local
 * server's festival feeds) show on the month page each year, while "Show holidays" is chosen, and in
 * the public holidays list.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryHolidaysTest {

    /**
     * The items listed under a day of the month page (month 1-based) when the day is tapped, the
     * page opened on that day as a widget day opens it.
     */
    static ArrayList<String> titlesOn(int year, int month, int day) throws Exception {
        return tap(open(year, month, day).get(), month, day);
    }

    /** The month page opened on that day as a widget day opens it. */
    static ActivityController<TimeMasterActivity> open(int year, int month, int day) {
        Intent intent = new Intent().putExtra("yearFromWidget", year).putExtra("monthFromWidget", month)
                .putExtra("dateFromWidget", day);
        return Robolectric.buildActivity(TimeMasterActivity.class, intent).setup();
    }

    /** Taps the day on the month page and reads the items listed under the grid. */
    static ArrayList<String> tap(TimeMasterActivity main, int month, int day) throws Exception {
        final MyMonthView page = (MyMonthView) ((MyFlowView) main.findViewById(R.id.flow_month)).getNowSelectView();
        final int[] cell = {-1};
        SyncTestHelper.waitFor(() -> {
            for (int i = 0; i < page.getData().size(); i++) {
                CalendarDay c = page.getData().get(i);
                if (c.month == month && c.day == day && !c.events.isEmpty()) {
                    cell[0] = i;
                    return true;
                }
            }
            return false;
        });
        page.layout(0, 0, 700, 600);
        page.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)));
        float rowHeight = 600f / ((page.getData().size() + 6) / 7);
        page.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell[0] % 7 * 100 + 50,
                (cell[0] / 7 + 0.5f) * rowHeight, 0));
        return listed(main);
    }

    /** The items the month page lists under its grid. */
    static ArrayList<String> listed(TimeMasterActivity main) {
        ListView items = (ListView) main.findViewById(R.id.lv_day_items);
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; items.getAdapter() != null && i < items.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return titles;
    }

    @Test
    public void importedHolidaysShowOnTheMonthPageAndInTheList() throws Exception {
        SyncTestHelper.server();
        SyncTestHelper.onWifi(RuntimeEnvironment.getApplication());
        final ImportCountryActivity picker = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
        final ListView countries = (ListView) picker.findViewById(R.id.lv_country);
        assertTrue(SyncTestHelper.waitFor(() -> countries.getAdapter().getCount() == 2));
        shadowOf(countries).performItemClick(0); // Japan
        shadowOf(countries).performItemClick(1); // France
        picker.findViewById(R.id.btn_save).performClick();
        assertTrue(SyncTestHelper.waitFor(() -> picker.isFinishing()));

        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(titlesOn(next, 1, 1).contains("New Year's Day"));
        assertTrue(titlesOn(next, 7, 14).contains("Bastille Day"));
        // "Show holidays" off on the show-in-calendar settings hides them, on shows them again: on the
        // month page the user returns to (grid and the tapped day's list) and on a new tap
        System.setProperty("robolectric.bindRealServices", "true");
        ActivityController<TimeMasterActivity> main = open(next, 7, 14);
        tap(main.get(), 7, 14);
        MyMonthView page = (MyMonthView) ((MyFlowView) main.get().findViewById(R.id.flow_month)).getNowSelectView();
        for (boolean shown : new boolean[] {false, true}) {
            main.pause().stop();
            Robolectric.buildActivity(ShowInCalendarSettingActivity.class).setup().get().findViewById(R.id.item_holiday).performClick();
            main.restart().resume();
            assertTrue(SyncTestHelper.waitFor(() -> ShowInCalendarTest.drawn(page).contains("Bastille Day") == shown));
            assertEquals(shown, listed(main.get()).contains("Bastille Day"));
            assertEquals(shown, tap(main.get(), 7, 14).contains("Bastille Day"));
        }

        PublicHolidaysActivity list = Robolectric.buildActivity(PublicHolidaysActivity.class).setup().get();
        ListView holidays = (ListView) list.findViewById(R.id.listView);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < holidays.getAdapter().getCount(); i++) {
            names.add(((TextView) holidays.getAdapter().getView(i, null, holidays).findViewById(R.id.item_content_text)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Children's Day") && names.contains("Bastille Day"));
    }
}
