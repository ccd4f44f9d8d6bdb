package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import cn.ralvitor.ecalendar.widget.Widget_Note2x2;

/**
 * Started by the button of a newly configured note widget: asks Widget_Note2x2 to redraw that
 * widget id with its note, then stops.
 */
public class Note2x2iWidgetService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent update = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
            update.setClass(this, Widget_Note2x2.class);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11));
            sendBroadcast(update);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
