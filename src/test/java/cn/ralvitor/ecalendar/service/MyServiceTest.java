package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The long-lived service: broadcasts to the widgets, auto-location to city and weather, and its restart. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	private static boolean sent(Application app, String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void screenAndTimeBroadcastsReachTheWidgets() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent(app, "im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON"));
		assertTrue(sent(app, "im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_OFF"));
		assertTrue(sent(app, "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged"));
	}

	@Test
	public void restartsItselfWhenDestroyed() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void autoLocationFindsTheCityAndItsWeather() throws Exception {
		cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.4);
		here.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, here);
		Robolectric.buildService(MyService.class).create();
		app.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.START_LOCATION"));
		assertTrue("located", cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper.waitFor(
				() -> "CHXX0116".equals(cn.ralvitor.ecalendar.common.SettingsManager.getInstance(app).getCityKey())));
		assertTrue("weather sent", cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper.waitFor(
				() -> sent(app, "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")));
		assertTrue(sent(app, "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
	}

	@Test
	public void locatingTheStoredCityAgainChangesNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		cn.ralvitor.ecalendar.common.SettingsManager.getInstance(app).setCity("Shanghai", "CHXX0116");
		MyService service = Robolectric.buildService(MyService.class).create().get();
		service.locationHelper = cn.ralvitor.ecalendar.common.SettingsManager.getInstance(app);
		cn.ralvitor.ecalendar.bean.WeatherInfo info = new cn.ralvitor.ecalendar.bean.WeatherInfo();
		info.cityName = "Shanghai";
		info.cityKey = "CHXX0116";
		new WeatherUpdateCallback(service).onWeatherUpdate(info);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!sent(app, "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED"));
	}
}
