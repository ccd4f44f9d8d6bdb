package cn.ralvitor.ecalendar.manager;

import android.app.NotificationManager;
import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * The app's notifications; release removes those still shown when the app exits.
 */
public class NotificationHelper {

    public static void release() {
        Context context = ApplicationManager.appContext;
        if (context != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        }
    }
}
