package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The start broadcast (sent by LoadingActivity) schedules the 20 s check; each check keeps MyService running. */
@RunWith(RobolectricTestRunner.class)
public class CheckAppStateReceiverTest {

	@Test
	public void startSchedulesTheCheckAndTheCheckKeepsTheServiceRunning() {
		Application app = RuntimeEnvironment.getApplication();
		CheckAppStateReceiver.isAppRunning = false;
		app.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.STARTALARM"));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(20 * 1000, alarm.interval);
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN", check.getAction());

		app.sendBroadcast(check);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
