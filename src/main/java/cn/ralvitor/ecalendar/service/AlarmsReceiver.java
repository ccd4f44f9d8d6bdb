/*
 * Schedules and cancels alarm reminders through AlarmManager in response to app broadcasts.
 * READNEXTALARM and SNOOZE queue ReadNextAlarmTask on a single background executor, created on
 * first use, so tasks run one at a time in order. DBCHANGED and CLOSE are acted on once, until
 * enableReceive sets receiveEnabled again. SNOOZE_CANCEL cancels the alarm with its data and
 * broadcasts READNEXTALARM. setAlarm and cancelAlarm use the same action and request code, so they
 * address the same PendingIntent.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.AlarmStore;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmsReceiver extends BroadcastReceiver {
	private static ExecutorService executor;
	public AlarmStore alarmDb;
	static boolean receiveEnabled = true;

	/**
	 * The alarm id is the request code, so each alarm has its own PendingIntent.
	 * FLAG_CANCEL_CURRENT replaces an earlier one for the same id, leaving one pending wake-up,
	 * and RTC_WAKEUP fires at the wall-clock time even while the device sleeps.
	 */
	static void setAlarm(Context context, AlarmBean bean) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
		intent.putExtra("alarmId", bean.id);
		MLog.d(bean.id + "------------bean.nextRemindTimeMills:" + bean.nextRemindTimeMills);
		intent.putExtra("remindTimeMills", bean.nextRemindTimeMills);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, bean.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, bean.nextRemindTimeMills, pendingIntent);
	}

	static boolean enableReceive() {
		receiveEnabled = true;
		return true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.alarmDb == null) {
			this.alarmDb = AlarmStore.getInstance(context);
		}
		String action = intent.getAction();
		if (("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_READNEXTALARM".equals(action))
				|| ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_SNOOZE".equals(action))) {
			if (executor == null)
				executor = Executors.newSingleThreadExecutor();
			executor.execute(new ReadNextAlarmTask(this, context));
		} else if (("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DBCHANGED".equals(action))
				|| ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_CLOSE".equals(action))) {
			if(receiveEnabled){
				// The flag is cleared before any work, so later DBCHANGED or CLOSE broadcasts are
				// dropped until enableReceive runs.
				receiveEnabled = false;
				if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_CLOSE".equals(action)) {
					int alarmId = intent.getIntExtra("alarmId", 0);
					// The alarm's data is deleted unless the sender explicitly passes false.
					boolean deleteData = intent.getBooleanExtra("isNeedDelOtherData", true);
					cancelAlarm(context, alarmId,deleteData);
				}
				// With reminders turned off in settings, a CLOSE only cancels and nothing is
				// rescheduled.
				if (SettingsManager.getInstance(context).isRemindEnabled()){
					if (executor == null)
						executor = Executors.newSingleThreadExecutor();
					executor.execute(new DbChangedTask(this, context));
				}
				
			}
		} else if ("im.ecloud.ecalendar_ACTION_SUISENT_ALARMSNOOZE_CANCEL".equals(action)) {
			cancelAlarm(context, intent.getIntExtra("alarmId", -1),true);
			Intent readNextIntent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_READNEXTALARM");
			context.sendBroadcast(readNextIntent);
		}
	}

	/**
	 * Matches setAlarm's PendingIntent by action and request code alone. A true deleteData also deletes
	 * the alarm's stored data.
	 */
	public static void cancelAlarm(Context context, int alarmId,boolean deleteData )
	{
	
			MLog.d("关闭当前AlarmManager--->" + alarmId);
			if(deleteData){
				EventDbHelper.getInstance(context);
				EventDbHelper.deleteAlarmData(alarmId);
			}
			Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, 0);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
		
	}
}
