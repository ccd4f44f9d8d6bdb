package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reminders: the reminders screen with its pages; a new water reminder starts with its default
 * times, loses one and is saved; the alarm list shows a saved alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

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
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.displayList.size());
	}
}
