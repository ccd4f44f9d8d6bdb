package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.service.NoticeRemindActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reminders: the reminders screen with its pages; a new water reminder starts with its default
 * times, loses one and is saved; the alarm list shows a saved alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/** Each test starts on a new install: the stores' static handles outlive one test's application. */
	@Before
	public void newInstall() throws Exception {
		SyncTestHelper.newInstall(RuntimeEnvironment.getApplication());
	}

	@Test
	public void reminderScreenOpensTheEditorsFromItsAddPage() {
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("action", 1))
				.setup().get();
		assertEquals(3, activity.fragments.size());
		ListView kinds = (ListView) ((AddNoticeFragment) activity.fragments.get(2)).getChildAt(0);
		shadowOf(kinds).performItemClick(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmSettingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("new", false));
	}

	@Test
	public void waterReminderKeepsItsEditedTimes() {
		WaterDrugActivity activity = Robolectric.buildActivity(WaterDrugActivity.class,
				new Intent().putExtra("new", true).putExtra("catId", 5018)).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(3, activity.noticeData.noticeTimes.size());
		new DeleteConfirmListener(activity, 0).onClick(null);
		ShadowLooper.idleMainLooper();
		assertEquals(2, activity.pickerHelper.getCount());
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void alarmListShowsTheSavedAlarm() throws Exception {
		AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		setting.findViewById(R.id.bt_alarmsetting_save).performClick();
		AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		int id = shadowOf(setting).getResultIntent().getIntExtra("alarmId", -1);
		boolean shown = false;
		// the list is read on a worker thread
		long end = System.currentTimeMillis() + 5000;
		while (!shown && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Object item : new java.util.ArrayList<Object>(list.displayList)) {
				shown |= ((cn.ralvitor.ecalendar.bean.NoticeBean) item).id == id;
			}
		}
		assertTrue(shown);
	}

	@Test
	public void savedReminderIsSyncedAndItsAlarmSetForItsTime() throws Exception {
		// the reminders of today are the ones scheduled: the app's clock reads about noon (a zone
		// chosen for now), so a reminder an hour later is always today
		TimeZone zone = TimeZone.getDefault();
		long utc = Calendar.getInstance().getTimeInMillis() % (24 * 3600000L);
		TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 3600000L - utc) / 60000) * 60000, "Noon"));
		try {
			scheduleReminderAnHourAhead();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void twoRemindersBothRingWhenTheFirstIsSnoozed() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		long utc = Calendar.getInstance().getTimeInMillis() % (24 * 3600000L);
		int noon = (int) ((12 * 3600000L - utc) / 60000) * 60000;
		TimeZone.setDefault(new SimpleTimeZone(noon, "Noon"));
		try {
			saveTwoThenSnoozeTheFirst(noon);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private void saveTwoThenSnoozeTheFirst(int noon) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		long start = System.currentTimeMillis();
		saveReminder("Stretch", 10);
		saveReminder("Call the dentist", 20);
		// ten minutes on (the app's clock), the first rings and is snoozed
		TimeZone.setDefault(new SimpleTimeZone(noon + 10 * 60000, "Noon"));
		app.sendBroadcast(shadowOf(noticeAlarms("Stretch").get(0).operation).getSavedIntent());
		ShadowLooper.idleMainLooper();
		Robolectric.buildActivity(NoticeRemindActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity())
				.setup().get().findViewById(R.id.notice_layout_snooze).performClick();
		Thread.sleep(500); // the remind screen's check of the next reminder runs on the receiver's thread
		ShadowLooper.idleMainLooper();

		// the second rings at its time, ten minutes after the first, and the snoozed one a quarter of an hour on
		List<ShadowAlarmManager.ScheduledAlarm> dentist = noticeAlarms("Call the dentist");
		assertEquals(1, dentist.size());
		assertEquals((start + 10 * 60000) / 60000, dentist.get(0).triggerAtTime / 60000);
		boolean again = false;
		for (ShadowAlarmManager.ScheduledAlarm a : noticeAlarms("Stretch")) {
			again |= (start + 15 * 60000) / 60000 == a.triggerAtTime / 60000;
		}
		assertTrue(again);
	}

	private static void saveReminder(String text, int minutesAhead) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutesAhead);
		ByTimeNoticeActivity activity = Robolectric.buildActivity(ByTimeNoticeActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		activity.noticeData.hour = at.get(Calendar.HOUR_OF_DAY);
		activity.noticeData.minute = at.get(Calendar.MINUTE);
		((EditText) activity.findViewById(R.id.et_content)).setText(text);
		activity.findViewById(R.id.btn_save).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The reminder alarms of the reminder with this text. */
	private static List<ShadowAlarmManager.ScheduledAlarm> noticeAlarms(String text) {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice".equals(i.getAction())
					&& String.valueOf(i.getStringExtra("festvial")).contains("\"title\":\"" + text + "\"")) {
				found.add(a);
			}
		}
		return found;
	}

	private void scheduleReminderAnHourAhead() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 1);
		ByTimeNoticeActivity activity = Robolectric.buildActivity(ByTimeNoticeActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		activity.noticeData.hour = at.get(Calendar.HOUR_OF_DAY);
		activity.noticeData.minute = at.get(Calendar.MINUTE);
		((EditText) activity.findViewById(R.id.et_content)).setText("Dentist");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(SynService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		ShadowLooper.idleMainLooper();
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
			if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarm = a;
			}
		}
		assertTrue(alarm != null);
		Calendar set = Calendar.getInstance();
		set.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(at.get(Calendar.HOUR_OF_DAY), set.get(Calendar.HOUR_OF_DAY));
		assertEquals(at.get(Calendar.MINUTE), set.get(Calendar.MINUTE));
	}
}
