package cn.ralvitor.ecalendar.ui.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.ralvitor.ecalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The date, repeat and time-range pickers of the task screens, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private Activity activity;
    private int[] repeat;
    private int[][] range;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void repeatDialogReportsWheelValueAndWeekdays() {
        DatePickerDialog dialog = new DatePickerDialog(activity);
        dialog.setCallback(new DateCallback() {
            @Override
            public void onResult(int repeatType, int dayValue, boolean neverStop, int[] stopDate) {
                repeat = new int[] { repeatType, dayValue, stopDate[0], stopDate[1], stopDate[2] };
            }
        });
        dialog.setDate(1, 4, 3, false, new int[] { 2025, 6, 15 });
        dialog.show();
        ShadowLooper.idleMainLooper();
        // Mode 4 opens on the given value (3); pick the 10th item of its wheel.
        WheelRow row = dialog.wheelRows.get(3);
        row.wheel.getItemView(9).performClick();
        dialog.findViewById(R.id.cycle_confirm_button).performClick();
        assertArrayEquals(new int[] { 4, 10, 2025, 6, 15 }, repeat);

        dialog.setDate(1, 5, 0b0000101, false, new int[] { 2025, 6, 15 });
        dialog.show();
        // Every row holds a (hidden) weekday strip; the weekly row's strip is the one shown.
        dialog.wheelRows.get(4).weekdayLayout.findViewById(R.id.week_day1).performClick();
        dialog.findViewById(R.id.cycle_confirm_button).performClick();
        assertEquals(5, repeat[0]);
        assertEquals(0b1000101, repeat[1]);
    }

    @Test
    public void timeRangeDialogReportsTheRangeItShows() {
        TimeRangeDialog dialog = new TimeRangeDialog(activity, new TimePickerListener() {
            @Override
            public void onTimePicked(boolean allDay, int[] startDate, int[] endDate, int[] startTime, int[] endTime) {
                range = new int[][] { startDate, endDate, startTime, endTime };
            }
        });
        Calendar start = Calendar.getInstance();
        start.set(2025, 5, 15, 9, 0, 0);
        // Ten minutes is stretched to fifteen.
        dialog.showRange(start.getTimeInMillis(), start.getTimeInMillis() + 600000L, false);
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertArrayEquals(new int[] { 2025, 6, 15 }, range[0]);
        assertArrayEquals(new int[] { 9, 0 }, range[2]);
        assertArrayEquals(new int[] { 9, 15 }, range[3]);
    }

    @Test
    public void dateTimeWheelPushesEndPastNewStart() {
        final long[] got = new long[2];
        DateTimeWheelPicker picker = new DateTimeWheelPicker(activity, new DateTimeSelectListener() {
            @Override
            public void onRangeSelected(long s, long e, boolean allDay) {
                got[0] = s;
                got[1] = e;
            }
        });
        Calendar start = Calendar.getInstance();
        start.set(2025, 5, 15, 9, 0, 0);
        picker.setTime(start.getTimeInMillis(), start.getTimeInMillis() + 3600000L, false);
        picker.dayWheel.setCurrentItem(16); // the 17th, past the end
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(got[0]);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(got[1]);
        assertEquals(17, s.get(Calendar.DAY_OF_MONTH));
        assertEquals(17, e.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, e.get(Calendar.HOUR_OF_DAY));

        // The 30th, then February: the day past February's end goes to the 1st.
        picker.dayWheel.setCurrentItem(29);
        picker.monthWheel.setCurrentItem(1);
        s.setTimeInMillis(got[0]);
        assertEquals(Calendar.FEBRUARY, s.get(Calendar.MONTH));
        assertEquals(1, s.get(Calendar.DAY_OF_MONTH));
    }
}
