package cn.ralvitor.ecalendar.tools.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The records screen: five pages (todos, all records, tasks, events, pictures), each reached by its button. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordActivityTest {

	@Test
	public void buttonsSwitchBetweenTheFivePages() {
		CloudRecordActivity activity = Robolectric.buildActivity(CloudRecordActivity.class,
				new Intent().putExtra("currentChildPosition", 0)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage_cloudRecord);
		assertEquals(5, pager.getAdapter().getCount());
		activity.findViewById(R.id.btn_pic).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, pager.getCurrentItem());
		activity.findViewById(R.id.btn_note).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
	}
}
