package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A located position becomes a weather city through the city server. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class CityLookupTest {

	@Test
	public void positionFindsTheNearestCity() throws Exception {
		WeatherTestHelper.server();
		Context app = RuntimeEnvironment.getApplication();
		final WeatherInfo[] found = new WeatherInfo[1];
		WeatherIconProvider.fetchCityByGps(WeatherIconProvider.getInstance(), app, "", "31.2", "121.4", "",
				info -> found[0] = info);
		assertTrue("found", WeatherTestHelper.waitFor(() -> found[0] != null));
		assertEquals("Shanghai", found[0].cityName);
		assertEquals(WeatherTestHelper.SHANGHAI, found[0].cityKey);
		assertEquals("China", found[0].country);
	}

	@Test
	public void coordinatesLookupUsesTheLocationServer() throws Exception {
		WeatherTestHelper.server();
		Context app = RuntimeEnvironment.getApplication();
		final WeatherInfo[] found = new WeatherInfo[1];
		WeatherIconProvider.fetchCityByCoordinates(WeatherIconProvider.getInstance(), app, "39.9", "116.4",
				info -> found[0] = info);
		assertTrue("found", WeatherTestHelper.waitFor(() -> found[0] != null));
		assertEquals("Beijing", found[0].cityName);
		assertEquals(WeatherTestHelper.BEIJING, found[0].cityKey);
	}
}
