package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.Context;

import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.settings.WeatherNotificationSettingActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The ongoing weather notification of the stored city. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {

	/** Saves Beijing and Shanghai as the user's cities, Beijing the current one. */
	static void saveTwoCities(Context context) {
		EventDbHelper.getInstance(context);
		EventDbHelper.insertCity(WeatherTestHelper.BEIJING, "Beijing", "", 0L);
		EventDbHelper.insertCity(WeatherTestHelper.SHANGHAI, "Shanghai", "", 0L);
		SettingsManager.getInstance(context).setCity("Beijing", WeatherTestHelper.BEIJING);
	}

	@Test
	public void showsTheStoredCitysWeatherAndOpensTheWeatherScreen() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		saveTwoCities(app);
		// the weather notification is on in the settings (the box is ticked)
		SettingsManager.getInstance(app).setWeatherEnabled(true);
		Robolectric.buildService(NotificationService.class, new Intent().putExtra("isQiangzhi", true)).create()
				.startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("posted", WeatherTestHelper.waitFor(() -> shadowOf(nm).getNotification(1) != null));
		Notification n = shadowOf(nm).getNotification(1);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertTrue(WeatherMainActivity.class.getName().equals(
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()));
	}

	/** After launch the service's minute tick, past its new-day step, brings the chosen city's weather. */
	@Test
	public void comesAfterLaunch() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		saveTwoCities(app);
		SettingsManager.getInstance(app).setWeatherEnabled(true);
		Robolectric.buildActivity(TimeMasterActivity.class).setup();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null
				&& !MyService.class.getName().equals(started.getComponent().getClassName())) {
		}
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
		runNotificationService(app);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("posted", WeatherTestHelper.waitFor(() -> shadowOf(nm).getNotification(1) != null));
		View shown = shadowOf(nm).getNotification(1).contentView.apply(app, null);
		assertTrue(shown.findViewById(R.id.weather_layout).getVisibility() == View.VISIBLE);
		assertTrue("Beijing".equals(((TextView) shown.findViewById(R.id.line_2_text)).getText().toString()));
	}

	/** Delivers the broadcasts sent so far and runs each NotificationService start they made. */
	static void runNotificationService(Application app) {
		ShadowLooper.idleMainLooper();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (NotificationService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
			}
		}
	}

	/** The text of view id in notification 1; null while none is posted. */
	static String shownText(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		return n == null ? null : ((TextView) n.contentView.apply(context, null).findViewById(id)).getText().toString();
	}

	/** Ticking the settings screen's box shows the chosen city's weather; unticking takes it away. */
	@Test
	public void theSettingsBoxTurnsTheNotificationOnAndOff() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		saveTwoCities(app);
		WeatherApi.refreshWeather(app, "Beijing", WeatherTestHelper.BEIJING); // as choosing it on the weather screen does
		SettingsManager.getInstance(app).setWeatherEnabled(false);
		WeatherNotificationSettingActivity screen = Robolectric.buildActivity(WeatherNotificationSettingActivity.class).setup().get();
		screen.findViewById(R.id.cb_enable).performClick();
		runNotificationService(app);
		assertTrue("posted", WeatherTestHelper.waitFor(() -> "Beijing".equals(shownText(app, R.id.line_2_text))));
		screen.findViewById(R.id.cb_enable).performClick();
		runNotificationService(app);
		assertTrue("removed", WeatherTestHelper.waitFor(() -> shownText(app, R.id.line_2_text) == null));
	}

	/**
	 * The unit picked on the settings screen (Beijing has 3 °C) is the one its rows name and the
	 * notification, the weather screen and the older main screen (ECalendar) show.
	 */
	@Test
	public void thePickedUnitIsShownEverywhere() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		saveTwoCities(app);
		WeatherApi.refreshWeather(app, "Beijing", WeatherTestHelper.BEIJING);
		String[][] picks = { { "Fahrenheit (°F)", "37°F", "37", "°F" }, { "Celsius (°C)", "3°C", "3", "°C" },
				{ "Automatic", "37°F", "37", "°F" } }; // Automatic is the unit kept when none is set
		// the older main screen, left for the settings and returned to
		org.robolectric.android.controller.ActivityController<cn.ralvitor.ecalendar.ECalendar> calendar = Robolectric
				.buildActivity(cn.ralvitor.ecalendar.ECalendar.class).setup();
		final TextView calendarWeather = (TextView) calendar.get().findViewById(R.id.textView_weather);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // its receivers come 800 ms after it opens
		for (String[] pick : picks) {
			calendar.pause().stop();
			WeatherNotificationSettingActivity screen = Robolectric.buildActivity(WeatherNotificationSettingActivity.class).setup().get();
			screen.findViewById(R.id.ll_weather_notification_unit).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(
					Arrays.asList(app.getResources().getStringArray(R.array.temp_unit)).indexOf(pick[0]));
			assertEquals(pick[0], ((TextView) screen.findViewById(R.id.tv_weather_notification_unit)).getText().toString());
			assertEquals(pick[0], ((TextView) screen.findViewById(R.id.ll_temp)).getText().toString());
			calendar.restart().resume();
			assertTrue(pick[3], WeatherTestHelper.waitFor(() -> calendarWeather.getText().toString().endsWith(pick[3])));
			runNotificationService(app);
			assertTrue(pick[1], WeatherTestHelper.waitFor(() -> pick[1].equals(shownText(app, R.id.temp_text))));
			WeatherMainActivity weather = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
			assertTrue(pick[2], WeatherTestHelper.waitFor(() -> pick[2].equals(
					((TextView) weather.findViewById(R.id.tv_nowtemperature)).getText().toString())));
		}
	}
}
