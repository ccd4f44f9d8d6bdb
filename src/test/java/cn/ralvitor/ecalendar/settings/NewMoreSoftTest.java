package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The more-apps screen: its list footer asks for the next page, which reads the installed apps
 * again; the ad SDK offers no apps, so the footer says there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMoreSoftTest {

	@Test
	public void footerLoadsTheNextPageAndSaysThereAreNoMoreApps() throws Exception {
		final NewMoreSoftActivity screen = Robolectric.buildActivity(NewMoreSoftActivity.class).setup().get();
		screen.footerView.performClick();
		assertEquals(2, screen.pageIndex);
		assertTrue(SyncTestHelper.waitFor(() -> screen.footerText.getVisibility() == View.VISIBLE));
		assertEquals("No more apps to show", screen.footerText.getText().toString());
		assertTrue(screen.launcherPackages.contains(screen.getPackageName()));
		assertEquals(View.GONE, screen.footerProgress.getVisibility());
	}
}
