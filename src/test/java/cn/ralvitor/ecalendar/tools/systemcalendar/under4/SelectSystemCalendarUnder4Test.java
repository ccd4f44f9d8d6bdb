package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar chooser of old Android: with no calendar provider it shows no calendars and confirm
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSystemCalendarUnder4Test {

	@Test
	public void confirmCloses() {
		SelectSystemCalendarActivityUnder4 activity = Robolectric.buildActivity(SelectSystemCalendarActivityUnder4.class)
				.setup().get();
		activity.findViewById(R.id.select_calendar_confirm).performClick();
		assertTrue(activity.isFinishing());
	}
}
