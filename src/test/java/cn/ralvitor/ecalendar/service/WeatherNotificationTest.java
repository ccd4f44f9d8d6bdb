package cn.ralvitor.ecalendar.service;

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
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
		// the user turned the weather notification on in the settings
		SettingsManager.getInstance(app).setWeatherNotificationOn(true);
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
		SettingsManager.getInstance(app).setWeatherNotificationOn(true);
		Robolectric.buildActivity(TimeMasterActivity.class).setup();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null
				&& !MyService.class.getName().equals(started.getComponent().getClassName())) {
		}
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (NotificationService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
			}
		}
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("posted", WeatherTestHelper.waitFor(() -> shadowOf(nm).getNotification(1) != null));
		View shown = shadowOf(nm).getNotification(1).contentView.apply(app, null);
		assertTrue(shown.findViewById(R.id.weather_layout).getVisibility() == View.VISIBLE);
		assertTrue("Beijing".equals(((TextView) shown.findViewById(R.id.line_2_text)).getText().toString()));
	}
}
