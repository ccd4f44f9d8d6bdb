package cn.ralvitor.ecalendar.tools.calculate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date calculator screen and the date arithmetic it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculateTest {

	@Test
	public void dateAndDifferencePagesCalculate() {
		CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// the pager makes its pages when laid out
		android.view.View root = activity.getWindow().getDecorView();
		root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();

		CalculateFragmentDate date = activity.fragmentDate;
		date.startDate = new int[] { 2024, 2, 20 };
		date.daysEdit.setText("10");
		date.getView().findViewById(R.id.calc_button).performClick();
		assertEquals(CalendarUtils.formatDate(true, true, true, 2024, 3, 1), date.resultText.getText().toString());

		CalculateFragmentDiff diff = activity.fragmentDiff;
		diff.startDate = new int[] { 2024, 12, 31 };
		diff.endDate = new int[] { 2024, 1, 1 };
		diff.getView().findViewById(R.id.calc_button).performClick();
		assertEquals(activity.getString(R.string.calculate_days_result, 365), diff.resultText.getText().toString());
	}

	@Test
	public void addDaysCrossesMonthsYearsAndGoesBack() {
		assertArrayEquals(new int[] { 2023, 3, 1 }, CalculateFragmentDate.addDays(2023, 2, 28, 1));
		assertArrayEquals(new int[] { 2025, 1, 1 }, CalculateFragmentDate.addDays(2024, 12, 31, 1));
		assertArrayEquals(new int[] { 2024, 2, 29 }, CalculateFragmentDate.addDays(2024, 3, 1, -1));
	}

	@Test
	public void ageCountsFullYearsMonthsAndDays() {
		assertArrayEquals(new int[] { 33, 11, 29 }, CalculateFragmentAge.age(1990, 5, 15, 2024, 5, 14));
		assertArrayEquals(new int[] { 0, 1, 1 }, CalculateFragmentAge.age(2000, 1, 31, 2000, 3, 1));
		assertArrayEquals(new int[] { 34, 0, 0 }, CalculateFragmentAge.age(1990, 5, 15, 2024, 5, 15));
		// born on 29 February: a full year on 28 February of a common year
		assertArrayEquals(new int[] { 1, 0, 0 }, CalculateFragmentAge.age(2024, 2, 29, 2025, 2, 28));
		assertArrayEquals(new int[] { 0, 0, 0 }, CalculateFragmentAge.age(2024, 6, 1, 2024, 5, 1));
	}
}
