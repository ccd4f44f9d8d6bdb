package cn.ralvitor.ecalendar.tools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date picker offers month and day wheels for a lunar date too (a lunar todo's date). */
@RunWith(RobolectricTestRunner.class)
public class DatePickerLunarTest {

    @Test
    public void lunarDateGetsMonthAndDayWheels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePickerFragment picker = DatePickerFragment.newInstance(false, false, false, false, 2024, 8, 15);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        WheelView month = (WheelView) picker.getView().findViewById(R.id.wv_fragmeng_month);
        WheelView day = (WheelView) picker.getView().findViewById(R.id.wv_fragmeng_day);
        assertNotNull(month.getAdapter());
        assertNotNull(day.getAdapter());
        assertEquals(7, month.getCurrentItem());
        assertEquals(14, day.getCurrentItem());
    }
}
