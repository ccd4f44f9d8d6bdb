package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The alarm clock chain: a saved alarm gets its system alarm, and when that fires the ring screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

	private static int saveAlarmInAnHour(Context context) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 1);
		EcalendarTableDataBean alarm = new EcalendarTableDataBean();
		alarm.sub_catId = 5001;
		alarm.lineType = 5;
		alarm.title = "Wake up";
		alarm.isRing = 1;
		alarm.syear = at.get(Calendar.YEAR);
		alarm.smonth = at.get(Calendar.MONTH) + 1;
		alarm.sdate = at.get(Calendar.DAY_OF_MONTH);
		alarm.shour = at.get(Calendar.HOUR_OF_DAY);
		alarm.sminute = at.get(Calendar.MINUTE);
		return (int) DBManager.open(context).insertOneDataToEcalendarTableData(alarm);
	}

	@Test
	public void readNextAlarmSetsTheSystemAlarmAndItOpensTheRingScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int id = saveAlarmInAnHour(app);
		new AlarmsReceiver().onReceive(app, new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_READNEXTALARM"));
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID", fired.getAction());
		assertEquals(id, fired.getIntExtra("alarmId", -1));

		NoticesReceiver receiver = new NoticesReceiver();
		receiver.context = app;
		receiver.showAlarmRemind(app, fired);
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmRemindFgmActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals(id, ring.getIntExtra("alarmId", -1));
	}

	private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}
}
