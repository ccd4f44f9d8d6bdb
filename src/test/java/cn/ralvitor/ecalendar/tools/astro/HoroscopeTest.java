package cn.ralvitor.ecalendar.tools.astro;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The horoscope screen shows the twelve signs.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

	@Test
	public void horoscopeShowsTwelveSigns() {
		HoroscopeActivity activity = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.horoscope_grid);
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("Aries", grid.getAdapter().getItem(0));
		ShadowLooper.idleMainLooper();
	}
}
