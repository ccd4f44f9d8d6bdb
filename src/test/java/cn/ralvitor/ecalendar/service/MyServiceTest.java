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

/** The long-lived service: system broadcasts become the widgets' broadcasts, and it restarts itself. */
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
}
