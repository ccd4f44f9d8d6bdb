package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.calculate.CalculateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The tools list and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void toolsListOpensTheCalculator() {
		ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		assertEquals(7, list.getAdapter().getCount());
		// theme, alarm, calculator, ...
		list.performItemClick(null, 2, 2);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(CalculateActivity.class.getName(), next.getComponent().getClassName());
	}
}
