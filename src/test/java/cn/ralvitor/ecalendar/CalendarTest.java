package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The calendar page (ECalendar): opens on today with week, month and my-day pages in its pager,
 * or on the date a widget passes; the week screen (WeekActivity) follows its week view.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void opensOnTodayWithThreePages() {
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class).setup().get();
        ShadowLooper.idleMainLooper();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), ECalendar.nowView_year);
        assertEquals(today.get(Calendar.MONTH) + 1, ECalendar.nowView_month);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), ECalendar.nowView_date);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                ((TextView) calendar.findViewById(R.id.textView_today)).getText().toString());
        assertTrue(((ViewPager) calendar.findViewById(R.id.main_viewPager)).getAdapter().getCount() >= 3);
    }

    @Test
    public void widgetDateOpensThatDay() {
        Intent intent = new Intent().putExtra("bootInterfaceFromWidget", ECalendar.POSITION_MONTH)
                .putExtra("yearFromWidget", 2025).putExtra("monthFromWidget", 12).putExtra("dateFromWidget", 31);
        Robolectric.buildActivity(ECalendar.class, intent).setup();
        assertEquals(2025, ECalendar.nowView_year);
        assertEquals(12, ECalendar.nowView_month);
        assertEquals(31, ECalendar.nowView_date);
    }

    @Test
    public void weekScreenFollowsItsWeekView() {
        Intent intent = new Intent().putExtra("nowView_year", 2026).putExtra("nowView_month", 1).putExtra("nowView_date", 15);
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        assertEquals(2026, week.nowViewYear);
        new WeekViewListenerImpl(week).OnOneDaySelect(0, 1, 2026, 1, 20, "", "", "");
        assertEquals(20, week.nowViewDate);
    }
}
