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

/**
 * The records screen: five pages (todos, all records, tasks, events, pictures), each reached by its
 * button; it opens on the all-records page, which lists every kind of item of the month.
 */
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

	@Test
	public void opensOnTheAllPageListingEveryKindOfItem() throws Exception {
		CloudRecordsTest.makeTheItems();
		CloudRecordActivity activity = Robolectric.buildActivity(CloudRecordActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage_cloudRecord);
		assertEquals(1, pager.getCurrentItem());
		AllDataView page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof AllDataView) {
				page = (AllDataView) pager.getChildAt(i);
			}
		}
		CloudRecordsTest.allPageListsAndOpensTheItems(activity, page);
	}
}
