package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.service.NoticeRemindActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.search.CloudRecordsTest;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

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
import org.robolectric.shadows.ShadowAlertDialog;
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
		assertTrue(listed(list, id));
	}

	@Test
	public void lunarAlarmDueOnTheThirtyFirstIsListed() throws Exception {
		cn.ralvitor.ecalendar.bean.EcalendarTableDataBean bean = new cn.ralvitor.ecalendar.bean.EcalendarTableDataBean();
		bean.lineType = 5;
		bean.sub_catId = 5001;
		bean.isNormal = 0;
		bean.title = "Lantern walk";
		bean.nyear = bean.syear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		bean.nmonth = bean.smonth = 1;
		bean.ndate = bean.sdate = 31;
		bean.nhour = bean.shour = 8;
		int id = (int) cn.ralvitor.ecalendar.manager.DBManager.open(RuntimeEnvironment.getApplication()).insertOneDataToEcalendarTableData(bean);
		AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		assertTrue(listed(list, id));
	}

	@Test
	public void savedReminderIsSyncedAndItsAlarmSetForItsTime() throws Exception {
		// the reminders of today are the ones scheduled: the app's clock reads about noon (a zone
		// chosen for now), so a reminder an hour later is always today
		TimeZone zone = TimeZone.getDefault();
		clockAt(12 * 3600000L);
		try {
			scheduleReminderAnHourAhead();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void twoRemindersBothRingWhenTheFirstIsSnoozed() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		int noon = clockAt(12 * 3600000L);
		try {
			saveTwoThenSnoozeTheFirst(noon);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Whether the alarm list shows the alarm of this id; the list is read on a worker thread. */
	private static boolean listed(AlarmActivity list, int id) throws Exception {
		boolean shown = false;
		long end = System.currentTimeMillis() + 5000;
		while (!shown && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Object item : new java.util.ArrayList<Object>(list.displayList)) {
				shown |= ((cn.ralvitor.ecalendar.bean.NoticeBean) item).id == id;
			}
		}
		return shown;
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

	/** The editor that row of the reminder screen's add page opens, as a tap opens it. */
	private static Intent openFromAddPage(NoticeActivity notices, int row) {
		ListView kinds = (ListView) ((AddNoticeFragment) notices.fragments.get(2)).getChildAt(0);
		shadowOf(kinds).performItemClick(row);
		return shadowOf(notices).getNextStartedActivity();
	}

	/** The reminder screen's list row of that name as a user reads it (name, then next date), or null. */
	private static String listedRow(NoticeActivity notices, String name) throws Exception {
		ListView list = (ListView) ((View) notices.fragments.get(1)).findViewById(R.id.lv_notice_all_list);
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				String text = ((TextView) row.findViewById(R.id.pm25)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.textView6)).getText();
				if (text.startsWith(name)) {
					return text;
				}
			}
		}
		return null;
	}

	@Test
	public void customAndWaterRemindersFromTheAddPageAreListedForToday() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, 3);
		DiyNoticeActivity custom = Robolectric.buildActivity(DiyNoticeActivity.class, open).setup().get();
		((EditText) custom.findViewById(R.id.et_content)).setText("Renew passport");
		custom.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(custom).getResultCode(), null);

		open = openFromAddPage(notices, 5);
		WaterDrugActivity water = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
		Calendar today = Calendar.getInstance();
		String date = String.format("%d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
		assertEquals(date, ((TextView) water.findViewById(R.id.tv_date)).getText().toString());
		water.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(water).getResultCode(), null);

		String todayText = CalendarUtils.formatDate(true, true, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
		String row = listedRow(notices, "Renew passpo");
		assertTrue(String.valueOf(row), row != null && row.contains(todayText));
	}

	/** The "Custom reminder" row makes a reminder under the typed text, which the list shows and opens. */
	@Test
	public void customReminderRowMakesAReminderListedAndOpenedUnderItsText() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, 2);
		CustomNoticeActivity custom = Robolectric.buildActivity(CustomNoticeActivity.class, open).setup().get();
		((EditText) custom.findViewById(R.id.et_content)).setText("Renew passport at city hall");
		custom.findViewById(R.id.btn_ok).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(custom).getResultCode(), null);
		assertTrue(listedRow(notices, "Renew passpo") != null);

		ListView list = (ListView) ((View) notices.fragments.get(1)).findViewById(R.id.lv_notice_all_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.pm25)).getText().toString().startsWith("Renew passpo")) {
				shadowOf(list).performItemClick(i);
			}
		}
		Intent detail = shadowOf(notices).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> CloudRecordsTest.shown(shown.getWindow().getDecorView()).contains("Renew passport at city hall\n")));
	}

	/** A custom reminder made weekly and saved as its weekday dialog opens repeats on the weekday the dialog shows. */
	@Test
	public void customReminderMadeWeeklyKeepsTheWeekdayItsDialogShows() {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		CustomNoticeActivity custom = Robolectric.buildActivity(CustomNoticeActivity.class, openFromAddPage(notices, 2)).setup().get();
		custom.findViewById(R.id.layout_recycletime).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		custom.findViewById(R.id.btn_ok).performClick();
		assertEquals(1 << (6 - custom.weekIndex), custom.noticeData.cycleWeek);
	}

	/** A water reminder started today is on the solar calendar: its list row counts from today. */
	@Test
	public void waterReminderStartedTodayCountsFromToday() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, 5);
		WaterDrugActivity water = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
		((EditText) water.findViewById(R.id.et_message)).setText("Vitamin D");
		water.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(water).getResultCode(), null);
		assertTrue(listedRow(notices, "Vitamin D") != null);
		ListView list = (ListView) ((View) notices.fragments.get(1)).findViewById(R.id.lv_notice_all_list);
		String days = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.pm25)).getText().toString().startsWith("Vitamin D")) {
				days = ((TextView) row.findViewById(R.id.textView3)).getText().toString();
			}
		}
		assertTrue(days, notices.getString(R.string.jinriyuncheng).equals(days) || notices.getString(R.string.mingriyuncheng).equals(days));
	}

	/**
	 * A water reminder tapped in the reminders list opens showing the times its row lists, how often it rings, and, at about
	 * 10:00, a countdown to its 10:30 ring of today, not from its day's midnight.
	 */
	@Test
	public void waterReminderTappedInTheListShowsItsTimesHowOftenItRingsAndCountsDownToItsNextTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		clockAt(10 * 3600000L); // the app's clock reads about 10:00, between its 08:30 and 10:30
		try {
			NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
			Intent open = openFromAddPage(notices, 8);
			WaterDrugActivity water = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
			((EditText) water.findViewById(R.id.et_message)).setText("Lemon water");
			water.findViewById(R.id.btn_save).performClick();
			shadowOf(notices).receiveResult(open, shadowOf(water).getResultCode(), null);
			assertEquals("Lemon water | 08:30,10:30,12:50,14:30,17:30,20:30", listedRow(notices, "Lemon water"));
			shadowOf((ListView) ((View) notices.fragments.get(1)).findViewById(R.id.lv_notice_all_list)).performItemClick(0);
			Activity shown = Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
			String detail = CloudRecordsTest.shown(shown.getWindow().getDecorView());
			assertTrue(detail, detail.matches("(?s)Lemon water\n[^\n]* 08:30,10:30,12:50,14:30,17:30,20:30\n.*\n6 times a day\n.*"));
			assertTrue(detail, detail.contains("\nDue in 29 minutes ") || detail.contains("\nDue in 30 minutes 00"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Water and medicine reminders saved without a title are listed by the name of their kind. */
	@Test
	public void untitledWaterAndMedicineRemindersAreListedByTheirKind() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, 5);
		WaterDrugActivity medicine = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
		medicine.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(medicine).getResultCode(), null);
		open = openFromAddPage(notices, 8);
		WaterDrugActivity water = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
		water.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(water).getResultCode(), null);
		// the list cuts a name at 12 letters
		assertTrue(listedRow(notices, notices.getString(R.string.takedrugs_notice).substring(0, 12)) != null);
		assertTrue(listedRow(notices, notices.getString(R.string.drink_notice)) != null);
	}

	/** Water and medicine reminders made on the add page ring at a time added to them, under their names. */
	@Test
	public void waterAndMedicineRemindersRingUnderTheirNames() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// the app's clock reads about 10:00, before the kinds' own default times of 10:30 and 12:00
		clockAt(10 * 3600000L);
		try {
			NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
			for (int row : new int[] { 5, 8 }) {
				for (String title : new String[] { "", row == 5 ? "Vitamin D" : "Lemon water" }) {
					Intent open = openFromAddPage(notices, row);
					WaterDrugActivity editor = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
					((EditText) editor.findViewById(R.id.et_message)).setText(title);
					editor.findViewById(R.id.btn_addnotice).performClick();
					android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
					((WheelView) picker.findViewById(R.id.day)).setCurrentItem(2); // 10:02
					picker.findViewById(R.id.button_ok).performClick();
					editor.findViewById(R.id.btn_save).performClick();
					shadowOf(notices).receiveResult(open, shadowOf(editor).getResultCode(), null);
				}
			}
			assertTrue(listedRow(notices, "Vitamin D") != null && listedRow(notices, "Lemon water") != null);
			android.app.Application app = RuntimeEnvironment.getApplication();
			AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			List<String> rung = new ArrayList<String>();
			for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
				Calendar at = Calendar.getInstance();
				at.setTimeInMillis(a.triggerAtTime);
				assertEquals(2, at.get(Calendar.MINUTE));
				app.sendBroadcast(shadowOf(a.operation).getSavedIntent());
				ShadowLooper.idleMainLooper();
				NoticeRemindActivity remind = Robolectric.buildActivity(NoticeRemindActivity.class,
						shadowOf(app).getNextStartedActivity()).setup().get();
				rung.add(((TextView) remind.findViewById(R.id.notice_layout_title)).getText().toString());
			}
			java.util.Collections.sort(rung);
			List<String> notified = new ArrayList<String>();
			for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				notified.add(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
			}
			java.util.Collections.sort(notified);
			String names = "[" + app.getString(R.string.drink_notice) + ", Lemon water, " + app.getString(R.string.takedrugs_notice) + ", Vitamin D]";
			assertEquals(names, rung.toString());
			assertEquals(names, notified.toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A water reminder's notification, tapped when it rings, opens the reminder showing its title and its times. */
	@Test
	public void waterReminderNotificationOpensTheReminderWithItsTimes() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		clockAt(10 * 3600000L); // the app's clock reads about 10:00, before its 10:30
		try {
			Activity shown = detailFromNotification(8, "Lemon water");
			// its title, its first times of the day (as the clock shows them) and how often it rings
			assertTrue(SyncTestHelper.waitFor(() -> CloudRecordsTest.shown(shown.getWindow().getDecorView())
					.matches("(?s).*Lemon water\n.*\n8:30.*\n10:30.*\n12:50.*\n6 times a day\n.*")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A water reminder given two more times than its six rings at the first of them; its notification opens it counting 8 times a day. */
	@Test
	public void waterReminderOfEightTimesOpensFromItsNotification() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		clockAt(15 * 3600000L); // the app's clock reads about 15:00, before the 15:03 added
		try {
			Activity shown = detailFromNotification(8, "Lemon water", 3, 6);
			assertTrue(SyncTestHelper.waitFor(() -> CloudRecordsTest.shown(shown.getWindow().getDecorView())
					.matches("(?s).*Lemon water\n.*\n8 times a day\n.*")));
			android.widget.GridView grid = (android.widget.GridView) shown.findViewById(R.id.gv_time_list);
			String times = CloudRecordsTest.shown(grid); // its times, a finger scrolling the grid on the screen
			int[] at = new int[2];
			grid.getLocationInWindow(at);
			float x = at[0] + 20, y = at[1] + 140; // on its part the screen shows
			long t = android.os.SystemClock.uptimeMillis();
			View screen = shown.getWindow().getDecorView();
			screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 60; i++) {
				screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
				ShadowLooper.idleMainLooper();
				times += CloudRecordsTest.shown(grid);
			}
			screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
			for (String time : new String[] { "8:30 AM", "10:30 AM", "12:50 PM", "2:30 PM", "3:03 PM", "3:06 PM", "5:30 PM", "8:30 PM" }) {
				assertTrue(time, times.contains("\n" + time + "\n"));
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A medicine reminder's notification opens it, as a water reminder's does, with its title and its times. */
	@Test
	public void medicineReminderNotificationOpensTheReminderWithItsTimes() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		clockAt(10 * 3600000L); // the app's clock reads about 10:00, before its 12:00
		try {
			Activity shown = detailFromNotification(5, "Vitamin D");
			assertTrue(SyncTestHelper.waitFor(() -> CloudRecordsTest.shown(shown.getWindow().getDecorView())
					.matches("(?s).*Vitamin D\n1\n8:00 AM\n2\n12:00 PM\n3\n6:00 PM\n.*\n3 times a day\n.*")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A medicine reminder rings showing the clock's time; a tap on the remind screen's title opens the reminder with its times. */
	@Test
	public void medicineReminderTitleTappedWhenItRingsOpensTheReminder() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		clockAt(10 * 3600000L); // the app's clock reads about 10:00, before its 12:00
		try {
			NoticeRemindActivity remind = Robolectric.buildActivity(NoticeRemindActivity.class, ring(5, "Vitamin D")).setup().get();
			String time = ((TextView) remind.findViewById(R.id.notice_layout_time)).getText().toString();
			assertTrue(time, time.startsWith("10:0"));
			remind.findViewById(R.id.notice_layout_title).performClick();
			Activity shown = Robolectric.buildActivity(NoticeAddActivity.class, shadowOf(remind).getNextStartedActivity()).setup().get();
			assertTrue(SyncTestHelper.waitFor(() -> CloudRecordsTest.shown(shown.getWindow().getDecorView())
					.matches("(?s).*Vitamin D\n1\n8:00 AM\n2\n12:00 PM\n3\n6:00 PM\n.*\n3 times a day\n.*")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A birthday born in 1990 (picked on the editor's year wheel) rings today under its name and age; one whose year is unknown (0, as a contact's year-less date is imported) under its name alone. */
	@Test
	public void birthdayRingingTodayReadsItsAge() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		clockAt(8 * 3600000L); // the app's clock reads about 8:00, before the birthday's 9:00
		try {
			NoticeAddActivity editor = Robolectric.buildActivity(NoticeAddActivity.class, new Intent().putExtra("sub_catid", 1003)).setup().get();
			((EditText) editor.findViewById(R.id.et_fragment_bir_title)).setText("Lena");
			editor.findViewById(R.id.ll_fragment_bir_date).performClick();
			ShadowLooper.idleMainLooper();
			((WheelView) editor.findViewById(R.id.wv_fragmeng_year)).setCurrentItem(1990 - 1901);
			editor.findViewById(R.id.btn_addnotice_wheel_save).performClick();
			editor.findViewById(R.id.btn_addnotice_save).performClick();
			ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS); // the app reschedules its reminders 1.5 s after a save
			Intent rings = fire("Lena");
			NoticeRemindActivity remind = Robolectric.buildActivity(NoticeRemindActivity.class, rings).setup().get();
			assertEquals("Lena[" + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + " years]",
					((TextView) remind.findViewById(R.id.notice_layout_title)).getText().toString());
			CalendarEvent yearless = new CalendarEvent();
			yearless.parseJson(rings.getStringExtra("festvial"));
			yearless.startYear = 0;
			remind = Robolectric.buildActivity(NoticeRemindActivity.class, new Intent(rings).putExtra("festvial", yearless.toJson())).setup().get();
			assertEquals("Lena", ((TextView) remind.findViewById(R.id.notice_layout_title)).getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Saves a reminder of that row of the add page under the title, with the minutes of this hour
	 * added as times; rings its next time, taps the notification and returns the screen it opens.
	 */
	private static Activity detailFromNotification(int row, String title, int... minutes) throws Exception {
		ring(row, title, minutes); // and the remind screen it starts
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0).contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(DuociDetailActivity.class.getName(), tapped.getComponent().getClassName());
		return Robolectric.buildActivity(DuociDetailActivity.class, tapped).setup().get();
	}

	/** Saves a reminder as detailFromNotification does, rings its next time and returns the remind screen's intent. */
	private static Intent ring(int row, String title, int... minutes) throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, row);
		WaterDrugActivity editor = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
		((EditText) editor.findViewById(R.id.et_message)).setText(title);
		for (int minute : minutes) {
			editor.findViewById(R.id.btn_addnotice).performClick();
			android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			((WheelView) picker.findViewById(R.id.day)).setCurrentItem(minute);
			picker.findViewById(R.id.button_ok).performClick();
		}
		editor.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(editor).getResultCode(), null);
		return fire(title);
	}

	/** Lets the one reminder alarm of that title go off and returns the remind screen's intent. */
	private static Intent fire(String title) throws Exception {
		assertTrue(SyncTestHelper.waitFor(() -> noticeAlarms(title).size() == 1));
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(shadowOf(noticeAlarms(title).get(0).operation).getSavedIntent());
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	/** A medicine reminder edited from its list row rings at the time added, under its new title; dismissed, its next time still rings. */
	@Test
	public void medicineReminderEditedFromTheListRingsAtItsNewTimeThenAtItsNext() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		int eight = clockAt(8 * 3600000L); // the app's clock reads about 8:00
		try {
			NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
			Intent open = openFromAddPage(notices, 5);
			WaterDrugActivity editor = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
			((EditText) editor.findViewById(R.id.et_message)).setText("Vitamin D");
			editor.findViewById(R.id.btn_save).performClick();
			shadowOf(notices).receiveResult(open, shadowOf(editor).getResultCode(), null);
			assertTrue(listedRow(notices, "Vitamin D") != null);
			ListView list = (ListView) ((View) notices.fragments.get(1)).findViewById(R.id.lv_notice_all_list);
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
			TextView edit = (TextView) ((ViewGroup) ((ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
					.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
			assertEquals("Edit", edit.getText().toString());
			edit.performClick();
			open = shadowOf(notices).getNextStartedActivity();
			editor = Robolectric.buildActivity(WaterDrugActivity.class, open).setup().get();
			EditText title = (EditText) editor.findViewById(R.id.et_message);
			assertEquals("Vitamin D", title.getText().toString());
			title.setText("Vitamin D3");
			editor.findViewById(R.id.btn_addnotice).performClick();
			android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			((WheelView) picker.findViewById(R.id.day)).setCurrentItem(5); // 8:05
			picker.findViewById(R.id.button_ok).performClick();
			editor.findViewById(R.id.btn_save).performClick();
			shadowOf(notices).receiveResult(open, shadowOf(editor).getResultCode(), null);
			ShadowLooper.idleMainLooper();
			for (int at : new int[] { 8 * 60 + 5, 12 * 60 }) {
				List<ShadowAlarmManager.ScheduledAlarm> alarms = noticeAlarms("Vitamin D3");
				assertEquals(1, alarms.size());
				Calendar set = Calendar.getInstance();
				set.setTimeInMillis(alarms.get(0).triggerAtTime);
				assertEquals(at, set.get(Calendar.HOUR_OF_DAY) * 60 + set.get(Calendar.MINUTE));
				if (at == 12 * 60) {
					break;
				}
				// it rings at 8:05 and is dismissed
				TimeZone.setDefault(new SimpleTimeZone(eight + 5 * 60000, "Eight"));
				android.app.Application app = RuntimeEnvironment.getApplication();
				app.sendBroadcast(shadowOf(alarms.get(0).operation).getSavedIntent());
				ShadowLooper.idleMainLooper();
				NoticeRemindActivity remind = Robolectric.buildActivity(NoticeRemindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
				Thread.sleep(500); // the remind screen's check of the next reminder runs on the receiver's thread
				ShadowLooper.idleMainLooper();
				remind.findViewById(R.id.notice_layout_dismiss).performClick();
				ShadowLooper.idleMainLooper();
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void customReminderTakesTheDatePickedFromItsDateRow() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, 3);
		DiyNoticeActivity custom = Robolectric.buildActivity(DiyNoticeActivity.class, open).setup().get();
		custom.findViewById(R.id.layout_date).performClick();
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year - 1901);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(9);
		picker.findViewById(R.id.button_ok).performClick();
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		assertEquals(String.format("%d-%02d-10", year, month),
				((TextView) custom.findViewById(R.id.tv_select_date)).getText().toString());
		((EditText) custom.findViewById(R.id.et_content)).setText("Embassy");
		custom.findViewById(R.id.btn_save).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(custom).getResultCode(), null);
		String row = listedRow(notices, "Embassy");
		assertTrue(String.valueOf(row), row != null && row.contains(CalendarUtils.formatDate(true, true, year, month, 10)));
	}

	/** On a 12-hour clock the custom reminder keeps 12:02 PM, and an hour turned from 9 AM to 3 PM is 15:00. */
	@Test
	public void customReminderTakesTheAfternoonTimePickedOnA12HourClock() throws Exception {
		android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "time_12_24", "12");
		TimeZone zone = TimeZone.getDefault();
		try {
			DiyNoticeActivity custom = Robolectric.buildActivity(DiyNoticeActivity.class,
					openFromAddPage(Robolectric.buildActivity(NoticeActivity.class).setup().get(), 3)).setup().get();
			TextView shown = (TextView) custom.findViewById(R.id.tv_select_time);
			for (int clock : new int[] { 12, 9 }) {
				// the app's clock reads about 12:00, then about 9:00
				clockAt(clock * 3600000L);
				custom.findViewById(R.id.layout_time).performClick();
				android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				WheelView hour = (WheelView) picker.findViewById(R.id.month);
				((WheelView) picker.findViewById(R.id.day)).setCurrentItem(2);
				hour.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
				for (int y = -1; clock == 9 && hour.getCurrentItem() != 2; y--) { // drag up to 3
					hour.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, y, 0));
				}
				picker.findViewById(R.id.button_ok).performClick();
				assertEquals(clock == 12 ? "12:02" : "15:02", shown.getText().toString());
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** On a 12-hour clock a water reminder keeps 12:30 AM picked from a morning picker, and its row opens the picker on 12 AM. */
	@Test
	public void waterReminderKeepsHalfPastMidnightPickedOnA12HourClock() throws Exception {
		android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "time_12_24", "12");
		TimeZone zone = TimeZone.getDefault();
		clockAt(9 * 3600000L); // the app's clock reads about 9:00
		try {
			WaterDrugActivity water = Robolectric.buildActivity(WaterDrugActivity.class,
					new Intent().putExtra("new", true).putExtra("catId", 5017)).setup().get();
			water.findViewById(R.id.btn_addnotice).performClick();
			android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			assertEquals(View.GONE, picker.findViewById(R.id.textView_title_new).getVisibility()); // a time picker shows no date
			WheelView hour = (WheelView) picker.findViewById(R.id.month);
			hour.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
			for (int y = 1; hour.getCurrentItem() != 11; y++) { // drag down from 9 to 12
				hour.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, y, 0));
			}
			((WheelView) picker.findViewById(R.id.day)).setCurrentItem(30);
			picker.findViewById(R.id.button_ok).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(water.noticeData.noticeTimes.contains(30));
			shadowOf(water.listView).performItemClick(1); // its row, the first under the header
			picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			hour = (WheelView) picker.findViewById(R.id.month);
			assertEquals(water.getString(R.string.am) + " 12", hour.getLeftLabel() + " " + hour.getAdapter().getItem(hour.getCurrentItem()));
			picker.findViewById(R.id.button_ok).performClick();
			assertEquals(30, ((Number) water.noticeData.noticeTimes.get(0)).intValue());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The several-times reminder's noon time, its minute turned on a 12-hour clock, reads 12:02 PM. */
	@Test
	public void severalTimesReminderKeepsItsNoonTimeOnA12HourClock() {
		android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "time_12_24", "12");
		NoticeAddActivity add = Robolectric.buildActivity(NoticeAddActivity.class, new Intent().putExtra("sub_catid", 5017)).setup().get();
		ShadowLooper.idleMainLooper();
		View page = add.getSupportFragmentManager().findFragmentById(R.id.notice_add_content).getView();
		shadowOf((android.widget.GridView) page.findViewById(R.id.gv_time_list)).performItemClick(2); // 12:00
		ShadowLooper.idleMainLooper();
		((WheelView) add.findViewById(R.id.wv_newst_min)).setCurrentItem(2);
		assertEquals("12:02 PM", ((TextView) page.findViewById(R.id.tv_addnotice_wheel_2_content)).getText().toString());
	}

	/** The wheel at that place of the row of wheels a picker shows in the container. */
	private static WheelView wheel(Activity screen, int container, int index) {
		ShadowLooper.idleMainLooper();
		return (WheelView) ((LinearLayout) ((ViewGroup) screen.findViewById(container)).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void friendReminderShowsAndSavesThePickedDate() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Intent open = openFromAddPage(notices, 7);
		FriendNoticeSettingActivity friend = Robolectric.buildActivity(FriendNoticeSettingActivity.class, open).setup().get();
		TextView dateLabel = (TextView) friend.findViewById(R.id.tv_notice_gongli_date);
		for (int month : new int[] { 4, 7 }) {
			wheel(friend, R.id.ll_friend_notice, 1).setCurrentItem(month - 1);
			assertEquals(CalendarUtils.formatDate(true, true, friend.notice.year, month, friend.notice.date),
					dateLabel.getText().toString());
		}
		((EditText) friend.findViewById(R.id.et_content)).setText("Call Omar");
		friend.findViewById(R.id.btn_ok).performClick();
		shadowOf(notices).receiveResult(open, shadowOf(friend).getResultCode(), null);
		String row = listedRow(notices, "Call Omar");
		assertTrue(String.valueOf(row), row != null && row.contains(dateLabel.getText()));
	}

	@Test
	public void monthCycleReminderShowsWhatIsPicked() {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		MonthCycleActivity cycle = Robolectric.buildActivity(MonthCycleActivity.class, openFromAddPage(notices, 4)).setup().get();
		TextView interval = (TextView) cycle.findViewById(R.id.tv_interval_time);
		TextView start = (TextView) cycle.findViewById(R.id.tv_interval_starttime);
		TextView advance = (TextView) cycle.findViewById(R.id.tv_interval_advance);
		for (int pick : new int[] { 3, 2 }) {
			cycle.findViewById(R.id.ll_intervalandtime).performClick();
			wheel(cycle, R.id.ll_monthcycle_fragment, 1).setCurrentItem(pick - 1);
			assertEquals("Every " + pick + " month(s)", interval.getText().toString());

			cycle.findViewById(R.id.ll_interval_starttime).performClick();
			wheel(cycle, R.id.ll_monthcycle_fragment, 2).setCurrentItem(pick + 1);
			assertTrue(start.getText().toString(), start.getText().toString().startsWith(CalendarUtils.formatDate(false, true,
					cycle.noticeRecord.startYear, cycle.noticeRecord.startMonth, pick + 2)));

			cycle.findViewById(R.id.ll_intervaladvance).performClick();
			ShadowLooper.idleMainLooper();
			((WheelView) cycle.findViewById(R.id.wv_newst_advance)).setCurrentItem(pick + 2);
			assertEquals(pick == 3 ? "1 hour before" : "30 minutes before", advance.getText().toString());
		}
		// a start a year back: the next date is the first step of two months, less the advance, not before now
		cycle.findViewById(R.id.ll_interval_starttime).performClick();
		WheelView years = wheel(cycle, R.id.ll_monthcycle_fragment, 0);
		years.setCurrentItem(years.getCurrentItem() - 1);
		Calendar next = Calendar.getInstance();
		next.set(cycle.noticeRecord.startYear, cycle.noticeRecord.startMonth - 1, cycle.noticeRecord.startDay,
				cycle.noticeRecord.startHour, cycle.noticeRecord.startMinute - 30);
		while (next.before(Calendar.getInstance())) {
			next.add(Calendar.MONTH, 2);
		}
		assertEquals(CalendarUtils.formatDate(false, true, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DATE)),
				((TextView) cycle.findViewById(R.id.tv_interval_nexttime)).getText().toString());
		cycle.findViewById(R.id.btn_interval_ok).performClick();
		assertEquals(2, cycle.noticeRecord.repeatInterval);
		assertEquals(1800, cycle.noticeRecord.advanceSeconds);
	}

	/** Sets the default zone so that the app's clock reads the time of day given, or less than a minute after it; returns the zone's offset. */
	public static int clockAt(long timeOfDay) {
		int offset = (int) -Math.floorDiv(Calendar.getInstance().getTimeInMillis() % (24 * 3600000L) - timeOfDay, 60000L) * 60000;
		TimeZone.setDefault(new SimpleTimeZone(offset, "At"));
		return offset;
	}
}
