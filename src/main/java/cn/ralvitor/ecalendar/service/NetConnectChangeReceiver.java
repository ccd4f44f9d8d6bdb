/*
 * For each broadcast it receives, it retries failed schedule syncs and then binds the push alias,
 * but only when CalendarUtils reports a network.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.PushHelper;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;

public class NetConnectChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The resend runs before the network check, so it is attempted even when offline.
        ScheduleUtils.resendFailedSync(context);
        if (CalendarUtils.isNetworkAvailable(context)) {
            PushHelper.bindAliasIfNeeded(context, false);
        }
    }
}
