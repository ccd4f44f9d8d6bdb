/*
 * Keeps a repeating check on whether the app is running. On STARTALARM, if the in-memory
 * isAppRunning flag is false, it replaces any CHECKAPPISRUN alarm with one repeating every 20 s
 * and sets the flag. Each CHECKAPPISRUN broadcast sets the flag and calls
 * CalendarUtils.checkAppRunning.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class CheckAppStateReceiver extends BroadcastReceiver {
	private final String checkAction = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN";
	private Context context;
	public static boolean isAppRunning = false;

	@Override
	public void onReceive(Context paramContext, Intent intent) {
				this.context = paramContext;
				String action = intent.getAction();
				if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.STARTALARM")) {
					boolean isRun = isAppRunning;
					MLog.d("检查接收器启动  isRun--" + isRun);
					if (!isRun) {
						((AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE))
						.cancel(PendingIntent.getBroadcast(paramContext, 0, new Intent(checkAction), 0));
						// Cancelling the same action with request code 0 first leaves at most one
						// repeating check. Example for the start time below: with
						// currentTimeMillis % 10000 at 3000, the first check fires 7000 ms from
						// now. ELAPSED_REALTIME does not wake a sleeping device.
						AlarmManager alarmManager = (AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(paramContext, 0, new Intent(checkAction), 0);
						// first check on the next 10 s boundary, then every 20 s
						alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
								 SystemClock.elapsedRealtime() + (20 * 500 - System.currentTimeMillis() % (20* 500)),
								20 * 1000, pendingIntent);
						isAppRunning = true;
					}
					
				}
				else if(action.equals(checkAction)) {
					MLog.d( "20s 自动检查");
					
					isAppRunning = true;
					CalendarUtils.checkAppRunning(context);
				}
				
			}

}
