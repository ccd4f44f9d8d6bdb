package cn.ralvitor.ecalendar.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * The alarm clock: a saved alarm gets its system alarm at the time set on the wheels; an Alarm
 * keeps its settings through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

	@Test
	public void savedAlarmIsScheduledForItsTime() {
		AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtra("new", true)).setup().get();
		activity.findViewById(R.id.bt_alarmsetting_save).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		int alarmId = shadowOf(activity).getResultIntent().getIntExtra("alarmId", -1);
		assertTrue(alarmId > 0);

		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(manager).getNextScheduledAlarm();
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
}
