package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import cn.ralvitor.ecalendar.widget.MyWidget_daoshuri;

/**
 * Started by a tap on a countdown widget: hands the tap to MyWidget_daoshuri as its "see detail"
 * broadcast for that widget id, then stops.
 */
public class DaoshuriWidgetService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent detail = new Intent(MyWidget_daoshuri.ACTION_DAOSHURI_SEEDETAIL);
            detail.setClass(this, MyWidget_daoshuri.class);
            detail.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            sendBroadcast(detail);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
