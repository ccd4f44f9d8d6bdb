package cn.ralvitor.ecalendar.tools.mc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Calendar;

/**
 * The period tracker: its form saves and queries, and the result predicts the next period and the
 * fertile days.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodTrackerTest {
	private static final int PERIOD = Color.rgb(131, 111, 46);
	private static final int FERTILE = Color.rgb(247, 127, 0);

	@Test
	public void formSavesAndOpensTheResult() throws Exception {
		MCActivity activity = Robolectric.buildActivity(MCActivity.class).setup().get();
		activity.year = 2024;
		activity.month = 3;
		activity.day = 1;
		activity.cycleSpinner.setSelection(8); // 28 days
		activity.periodSpinner.setSelection(3); // 5 days
		activity.findViewById(R.id.save_button).performClick();
		JSONObject saved = new JSONObject(SettingsManager.getInstance(activity).getCycleInfo());
		assertEquals(8, saved.getInt("cycle"));
		assertEquals(3, saved.getInt("period"));

		activity.findViewById(R.id.query_button).performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MCResult.class.getName(), intent.getComponent().getClassName());
		int[] args = intent.getIntArrayExtra("BUNDLE_ARRAY");
		assertEquals(2024, args[0]);
		assertEquals(28, args[3]);
		assertEquals(5, args[4]);

		MCResult result = Robolectric.buildActivity(MCResult.class, intent).setup().get();
		GridView grid = (GridView) result.findViewById(R.id.mc_current_month_grid);
		// March 2024 starts on a Friday: five blank cells, then the 1st.
		assertEquals("1", ((DayCell) grid.getAdapter().getItem(5)).text);
	}

	@Test
	public void resultPredictsPeriodsAndFertileDays() {
		Intent intent = new Intent().putExtra("BUNDLE_ARRAY", new int[] { 2024, 3, 1, 28, 5 });
		MCResult result = Robolectric.buildActivity(MCResult.class, intent).setup().get();
		GridView current = (GridView) result.findViewById(R.id.mc_current_month_grid);
		GridView next = (GridView) result.findViewById(R.id.mc_next_month_grid);
		int blank = 5;
		// this period: 1-5 March; next: 29 March - 2 April; fertile: 10-19 March
		assertEquals(PERIOD, color(current, blank + 1));
		assertEquals(PERIOD, color(current, blank + 5));
		assertEquals(Color.TRANSPARENT, color(current, blank + 6));
		assertEquals(FERTILE, color(current, blank + 10));
		assertEquals(FERTILE, color(current, blank + 19));
		assertEquals(Color.TRANSPARENT, color(current, blank + 20));
		assertEquals(PERIOD, color(current, blank + 29));
		Calendar c = Calendar.getInstance();
		c.set(2024, 3, 1);
		int nextBlank = c.get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(PERIOD, color(next, nextBlank + 2));
		assertEquals(Color.TRANSPARENT, color(next, nextBlank + 3));
		// fertile days of the cycle after: 7-16 April
		assertEquals(FERTILE, color(next, nextBlank + 7));
		assertEquals(FERTILE, color(next, nextBlank + 16));
	}

	private static int color(GridView grid, int day) {
		return ((DayCell) grid.getAdapter().getItem(day - 1)).color;
	}
}
