package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.EventRecord;
import cn.ralvitor.ecalendar.common.MyWeekView;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDateAndCategoryChoiseView;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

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

    /** Every view of the given type under v. */
    private static <T> ArrayList<T> find(View v, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void monthPageShowsTheMonthAndATapPicksTheDay() throws Exception {
        // The boot page as stored (0 opens the month page).
        Intent intent = new Intent().putExtra("bootInterfaceFromWidget", 0)
                .putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 4).putExtra("dateFromWidget", 1);
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        MyMonthView page = aprilPage(calendar, 0);
        // April 2026 begins on a Wednesday: three blank cells (weeks start on Sunday), then the 1st.
        assertEquals(0, page.getData().get(2).day);
        assertEquals(1, page.getData().get(3).day);
        assertEquals(1, page.getDayBeans().get(3).normalDate);
        assertTrue(page.getData().get(3).lunarDay > 0);
        page.layout(0, 0, 700, 500);
        page.draw(new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)));
        // The 15th is cell 18: row 3, column 4 of five rows of 100 x 100.
        page.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 250, 0));
        assertEquals(15, ECalendar.nowView_date);
    }

    @Test
    public void aTapAtTheRightEdgeOfANarrowCellPicksThatDay() throws Exception {
        Intent intent = new Intent().putExtra("bootInterfaceFromWidget", 0)
                .putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 4).putExtra("dateFromWidget", 1);
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        MyMonthView page = aprilPage(calendar, 0);
        page.layout(0, 0, 720, 500);
        page.draw(new Canvas(Bitmap.createBitmap(720, 500, Bitmap.Config.ARGB_8888)));
        // Cells are 720 / 7 px wide; x = 719 is in the last column of row 3, Saturday the 18th.
        page.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 719, 250, 0));
        assertEquals(18, ECalendar.nowView_date);
    }

    @Test
    public void datePickerOpensAndMovesToThePickedDay() {
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class).setup().get();
        CalendarDateAndCategoryChoiseView picker = (CalendarDateAndCategoryChoiseView) calendar.findViewById(R.id.ll_catMenu);
        picker.openOrClose();
        assertTrue(picker.isSlideOpen());
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2024 - 1901);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(28);
        picker.findViewById(R.id.button_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2024, ECalendar.nowView_year);
        assertEquals(2, ECalendar.nowView_month);
        assertEquals(29, ECalendar.nowView_date);
        assertFalse(picker.isSlideOpen());
    }

    @Test
    public void weekPageShowsTheWeekOfTheDay() throws Exception {
        // The boot page as stored (1 opens the week page), on a day other than today's day of the month, which it leaves unmarked.
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 16 ? 17 : 16;
        Intent intent = new Intent().putExtra("bootInterfaceFromWidget", 1)
                .putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 4).putExtra("dateFromWidget", date);
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        MyWeekView page = null;
        int index = -1;
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (MyWeekView w : find(calendar.getWindow().getDecorView(), MyWeekView.class, new ArrayList<MyWeekView>())) {
                for (int j = 0; j < w.getDayBeans().size(); j++) {
                    if (w.getDayBeans().get(j).normalMonth == 4 && w.getDayBeans().get(j).normalDate == date) {
                        page = w;
                        index = j;
                    }
                }
            }
        }
        assertNotNull(page);
        assertEquals(7, page.getData().size());
        for (int j = 0; j < 7; j++) {
            assertEquals(page.getDayBeans().get(j).normalDate, ((CalendarDay) page.getData().get(j)).day);
        }
        assertEquals(index, page.getSelectPosition());
    }

    @Test
    public void backToTodayAndTheWeatherHeader() {
        Intent intent = new Intent().putExtra("bootInterfaceFromWidget", 0)
                .putExtra("yearFromWidget", 2025).putExtra("monthFromWidget", 12).putExtra("dateFromWidget", 31);
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        calendar.findViewById(R.id.frameLayout_main_backToday).performClick();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), ECalendar.nowView_year);
        assertEquals(today.get(Calendar.MONTH) + 1, ECalendar.nowView_month);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), ECalendar.nowView_date);
        shadowOf(calendar).clearNextStartedActivities();
        calendar.findViewById(R.id.linearLayout_weather).performClick();
        assertEquals(WeatherMainActivity.class.getName(),
                shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    /** The month page showing April 2026, once the given cell (if any) holds at least that many records. */
    private static MyMonthView aprilPage(ECalendar calendar, int events, int... cell) throws Exception {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (MyMonthView m : find(calendar.getWindow().getDecorView(), MyMonthView.class, new ArrayList<MyMonthView>())) {
                if (m.getData().size() > 6 && m.getData().get(6).year == 2026 && m.getData().get(6).month == 4
                        && (cell.length == 0 || m.getData().get(cell[0]).events.size() >= events)) {
                    return m;
                }
            }
        }
        throw new AssertionError("no page of April 2026");
    }

    @Test
    public void aChangedMonthIsReloadedOnItsPage() throws Exception {
        Intent intent = new Intent().putExtra("bootInterfaceFromWidget", 0)
                .putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 4).putExtra("dateFromWidget", 1);
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        MyMonthView page = aprilPage(calendar, 0);
        // The 20th is cell 22 (three blank cells first).
        int before = page.getData().get(22).events.size();
        EventRecord record = new EventRecord();
        record.lineType = 3;
        record.syncFlag = 5;
        record.isSolar = 1;
        record.title = "dentist";
        record.year = 2026;
        record.month = 4;
        record.day = 20;
        record.hour = 9;
        NoteDbHelper.open(calendar);
        NoteDbHelper.insert(record);
        ApplicationManager.getInstance().refreshDataByMonth(2026, 4, 20, false);
        page = aprilPage(calendar, before + 1, 22);
        assertEquals("dentist", page.getData().get(22).events.get(before).title);
    }
}
