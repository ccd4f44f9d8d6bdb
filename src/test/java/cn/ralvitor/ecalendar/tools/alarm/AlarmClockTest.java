package cn.ralvitor.ecalendar.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.AlarmStore;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.service.AlarmRemindFgmActivity;
import cn.ralvitor.ecalendar.service.AlarmsReceiver;
import cn.ralvitor.ecalendar.service.RingService;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;

/**
 * The alarm clock: a saved alarm gets its system alarm at the time set on the wheels; an Alarm
 * keeps its settings through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

	/**
	 * The app keeps its stores and the alarm chain's context in static fields, which outlive one
	 * test's application; each test starts them afresh, as a new process would.
	 */
	@Before
	public void freshProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { DBManager.class, NoteDbHelper.class, AlarmStore.class, CalendarAlarmManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field enabled = AlarmsReceiver.class.getDeclaredField("receiveEnabled");
		enabled.setAccessible(true);
		enabled.set(null, true);
	}

	@Test
	public void savedAlarmIsScheduledForItsTime() throws InterruptedException {
		AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		activity.findViewById(R.id.bt_alarmsetting_save).performClick();
		// The save is told to the alarm receiver by broadcast, which reads the alarms on its own thread.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		int alarmId = shadowOf(activity).getResultIntent().getIntExtra("alarmId", -1);
		assertTrue(alarmId > 0);

		ShadowAlarmManager.ScheduledAlarm next = nextScheduledAlarm();
		assertNotNull(next);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(next.triggerAtTime);
		// The wheels open on 08:00 (24-hour) on Monday to Friday.
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertTrue(at.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && at.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
		assertTrue(next.triggerAtTime > System.currentTimeMillis());
	}

	@Test
	public void countdownShowsNumbersAndUnitsAsWords() {
		AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		String text = ((TextView) activity.findViewById(R.id.tv_alarmsetting_timeing)).getText().toString();
		assertTrue(text, text.matches("(\\d+ d )?(\\d+ h )?\\d+ min until the alarm rings"));
	}

	@Test
	public void alarmKeepsItsSettingsThroughAParcel() {
		Alarm alarm = new Alarm();
		alarm.alarmId = 7;
		alarm.hour = 6;
		alarm.minute = 45;
		alarm.repeat = new Repeat(0x1f);
		alarm.label = "work";
		alarm.snoozeMinutes = 5;
		Parcel parcel = Parcel.obtain();
		alarm.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Alarm copy = (Alarm) Alarm.CREATOR.createFromParcel(parcel);
		assertEquals(7, copy.alarmId);
		assertEquals(6, copy.hour);
		assertEquals(45, copy.minute);
		assertEquals(0x1f, copy.repeat.getValue());
		assertEquals("work", copy.label);
		assertEquals(5, copy.snoozeMinutes);
	}

	@Test
	public void oneOffAlarmWhoseTimeHasPassedRingsTomorrow() throws InterruptedException {
		Calendar now = Calendar.getInstance();
		Assume.assumeTrue(now.get(Calendar.HOUR_OF_DAY) > 0 || now.get(Calendar.MINUTE) > 0);
		AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		// 00:00, on the 24-hour wheel (0..23) or the 12-hour one (1..12, AM)
		((WheelView) activity.findViewById(R.id.wv_alarmsetting_hour)).setCurrentItem(DateFormat.is24HourFormat(activity) ? 0 : 11);
		// Monday to Friday off: rings once
		for (int id : new int[] { R.id.rbt_alarmsetting_monday, R.id.rbt_alarmsetting_tuesday,
				R.id.rbt_alarmsetting_wednesday, R.id.rbt_alarmsetting_thursday, R.id.rbt_alarmsetting_friday }) {
			activity.findViewById(id).performClick();
		}
		activity.findViewById(R.id.bt_alarmsetting_save).performClick();
		ShadowLooper.idleMainLooper();

		ShadowAlarmManager.ScheduledAlarm next = nextScheduledAlarm();
		assertNotNull(next);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(next.triggerAtTime);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
	}

	@Test
	public void savedAlarmRingsAndItsTapSnoozesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the device's alarm tone, which the ring service plays
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);

		AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		((EditText) setting.findViewById(R.id.edt_alarmsetting_title)).setText("Morning run");
		setting.findViewById(R.id.bt_alarmsetting_save).performClick();
		ShadowLooper.idleMainLooper();
		int alarmId = shadowOf(setting).getResultIntent().getIntExtra("alarmId", -1);
		Intent fired = shadowOf(nextScheduledAlarm().operation).getSavedIntent();

		// the alarm fires: the ring screen opens and a notification tells of it
		app.sendBroadcast(fired);
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(notifications).getNotification(alarmId) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmRemindFgmActivity.class.getName(), ring.getComponent().getClassName());
		Notification note = shadowOf(notifications).getNotification(alarmId);
		assertEquals("Alarm clock", shadowOf(note).getContentTitle().toString());
		assertEquals("Morning run", shadowOf(note).getContentText().toString());

		while (shadowOf(app).getNextStartedService() != null) {
			// the save's sync; the ring screen starts the next
		}
		AlarmRemindFgmActivity screen = Robolectric.buildActivity(AlarmRemindFgmActivity.class, ring).setup().get();
		assertEquals("Morning run", ((TextView) screen.findViewById(R.id.item_text)).getText().toString());
		Intent ringing = shadowOf(app).getNextStartedService();
		assertEquals(RingService.class.getName(), ringing.getComponent().getClassName());
		Robolectric.buildService(RingService.class, ringing).create().startCommand(0, 1);
		assertTrue(player[0].isPlaying());

		// a tap snoozes: the ring stops, the screen closes, and the alarm is set again for the snooze time
		long before = System.currentTimeMillis();
		screen.findViewById(R.id.snooze_bg_layout).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(RingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm again = nextScheduledAlarm();
		assertEquals(alarmId, shadowOf(again.operation).getSavedIntent().getIntExtra("alarmId", -1));
		assertTrue(again.triggerAtTime > before && again.triggerAtTime <= before + 11 * 60000);
	}

	/** The next system alarm, once the receiver's thread has set it (waits up to 5 s). */
	private static ShadowAlarmManager.ScheduledAlarm nextScheduledAlarm() throws InterruptedException {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(manager).peekNextScheduledAlarm() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return shadowOf(manager).getNextScheduledAlarm();
	}
}
