package cn.ralvitor.ecalendar.tools.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recommended apps screen fetches its list from the ad SDK, which offers none: the retry view
 * shows, and a tap on it fetches again.
 */
@RunWith(RobolectricTestRunner.class)
public class GreatAppsTest {

	@Test
	public void emptyListShowsTheRetryViewWhichFetchesAgain() throws Exception {
		final GreatAppsActivity screen = Robolectric.buildActivity(GreatAppsActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> screen.emptyView.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, screen.listView.getVisibility());

		screen.emptyView.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_loading).getVisibility());
		assertTrue(SyncTestHelper.waitFor(() -> screen.emptyView.getVisibility() == View.VISIBLE));
		assertEquals(0, screen.appList.size());
	}
}
