/*
 * Reacts to system and app broadcasts for MyService. Screen on and off are relayed as widget
 * broadcasts, and the two location actions reschedule the location alarm or start automatic
 * location. A clock change posts message 1 to the service handler, and a connectivity change
 * refreshes the weather. Each action is matched once in a fixed chain, and an unmatched action is
 * only logged.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.PushHelper;

final class ScreenEventReceiver extends BroadcastReceiver {
    final MyService service;

    ScreenEventReceiver(MyService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every received action is logged before matching.
        MLog.d("收到广播：" + action);
        if (action.equals("android.intent.action.SCREEN_ON")) {
            this.service.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON"));
            // Screen-on also asks PushHelper to bind the push alias if needed, passing false.
            PushHelper.bindAliasIfNeeded(context, false);
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            this.service.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_OFF"));
        } else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION")) {
            MyService.scheduleLocationAlarm(this.service);
        } else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.START_LOCATION")) {
            MyService.startAutoLocation(this.service);
        } else if ("android.intent.action.TIME_SET".equals(action)) {
            // Posting to the handler moves the time-changed broadcast out of this receiver
            // callback.
            this.service.handler.sendEmptyMessage(1);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && NetworkUtils.isNetworkAvailable(context)) {
            AppSettings.getInstance(context).refreshWeather();
        }
    }
}
