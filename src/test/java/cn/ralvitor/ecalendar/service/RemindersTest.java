package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Reminders: the next one of today gets an alarm, and when it fires it notifies and opens the remind screen,
 * whose snooze rings again 15 minutes later.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private static CalendarEvent reminder(int id, int hour, int minute, String title) {
		CalendarEvent e = new CalendarEvent();
		e.id = id;
		e.hour = hour;
		e.minute = minute;
		e.title = title;
		e.isRing = 1;
		e.lineType = 3;
		e.subCatId = 1001;
		return e;
	}

	@Test
	public void nextReminderOfTodayGetsItsAlarmAndFires() {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.MINUTE, 2);
		if (now.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
			return; // the test needs two minutes left of today
		}
		NoticesReceiver receiver = new NoticesReceiver();
		receiver.context = app;
		receiver.notices = new ArrayList<CalendarEvent>();
		receiver.notices.add(reminder(7, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "Call mum"));
		receiver.scheduleReminders();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(now.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
		assertEquals(now.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
		assertEquals(0, at.get(Calendar.SECOND));
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice", fired.getAction());

		new NoticesReceiver().onReceive(app, fired);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("Call mum", shadowOf(shadowOf(nm).getNotification(7)).getContentTitle().toString());
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(NoticeRemindActivity.class.getName(), screen.getComponent().getClassName());
	}

	@Test
	public void remindScreenSnoozesFifteenMinutes() {
		Intent fired = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice").putExtra("festvial",
				reminder(12, 9, 30, "Stretch").toJson());
		new NoticesReceiver().onReceive(app, fired);
		NoticeRemindActivity screen = Robolectric.buildActivity(NoticeRemindActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		long before = System.currentTimeMillis();
		screen.snoozeButton.performClick();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(Math.abs(alarm.triggerAtTime - (before + 15 * 60000)) < 61000);
		Intent again = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(fired.getAction(), again.getAction());
		assertEquals(12, again.getIntExtra("id", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void remindersWithTheRingOffOrAlreadyPastGetNoAlarm() {
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MINUTE, -1);
		NoticesReceiver receiver = new NoticesReceiver();
		receiver.context = app;
		receiver.notices = new ArrayList<CalendarEvent>();
		CalendarEvent silent = reminder(8, 23, 59, "silent");
		silent.isRing = 0;
		receiver.notices.add(silent);
		if (past.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
			receiver.notices.add(reminder(9, past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), "past"));
		}
		receiver.scheduleReminders();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void cancellingANoticeRemovesItsAlarm() {
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MINUTE, 5);
		if (later.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
			return;
		}
		NoticesReceiver receiver = new NoticesReceiver();
		receiver.context = app;
		receiver.notices = new ArrayList<CalendarEvent>();
		receiver.notices.add(reminder(11, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), "x"));
		receiver.scheduleReminders();
		assertEquals(1, alarms.getScheduledAlarms().size());
		receiver.onReceive(app, new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DelOneNotice").putExtra("noticeId", 11));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void closingARepeatedRemindScreenKeepsOtherSnoozes() {
		new NoticesReceiver().onReceive(app, new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice")
				.putExtra("festvial", reminder(12, 9, 30, "Stretch").toJson()));
		Robolectric.buildActivity(NoticeRemindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().snoozeButton.performClick();
		new NoticesReceiver().onReceive(app, new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice")
				.putExtra("festvial", reminder(13, 10, 0, "Water").toJson()));
		Intent water = shadowOf(app).getNextStartedActivity();
		NoticeRemindActivity first = Robolectric.buildActivity(NoticeRemindActivity.class, water).setup().get();
		Robolectric.buildActivity(NoticeRemindActivity.class, water).setup();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());
		boolean stretchSnoozed = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			stretchSnoozed |= shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == 12;
		}
		assertTrue(stretchSnoozed);
	}
}
