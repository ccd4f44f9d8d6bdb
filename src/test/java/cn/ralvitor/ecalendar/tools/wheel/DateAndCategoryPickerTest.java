package cn.ralvitor.ecalendar.tools.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.ralvitor.ecalendar.ECalendar;
import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's date picker: the title opens it, OK moves the calendar to the picked day and closes it. */
@RunWith(RobolectricTestRunner.class)
public class DateAndCategoryPickerTest {

	@Test
	public void okMovesTheCalendarToThePickedDay() {
		Intent intent = new Intent().putExtra("bootInterfaceFromWidget", 0)
				.putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 1).putExtra("dateFromWidget", 31);
		ECalendar calendar = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		CalendarDateAndCategoryChoiseView picker = (CalendarDateAndCategoryChoiseView) calendar.findViewById(R.id.ll_catMenu);
		calendar.findViewById(R.id.LinearLayout02).performClick();
		assertTrue(picker.isSlideOpen());

		// February has no 31st: the day wheel follows the month
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
		assertEquals(28, picker.now_date);
		picker.findViewById(R.id.button_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2026, ECalendar.nowView_year);
		assertEquals(2, ECalendar.nowView_month);
		assertEquals(28, ECalendar.nowView_date);
		assertFalse(picker.isSlideOpen());
	}
}
