package cn.ralvitor.ecalendar.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Keeps reminders in step with the stored items. When an item is saved, changed or removed, the
 * alarm receiver reads its alarms again ("DBCHANGED"), the notice receiver reloads today's
 * reminders ("UpdateOneNotice", with the item's id) and the views are told the data changed.
 * The extra arguments callers pass (flag, type, sub-type, tag) describe the item; every change
 * reschedules from the stored data, so only the id is used.
 */
public class CalendarAlarmManager {
    static final String ACTION_DB_CHANGED = "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DBCHANGED";
    static final String ACTION_CLOSE = "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_CLOSE";
    static final String ACTION_UPDATE_NOTICE = "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_UpdateOneNotice";

    private static CalendarAlarmManager instance;
    private final Context context;

    private CalendarAlarmManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CalendarAlarmManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarAlarmManager(context);
        }
        return instance;
    }

    /** Prepares the manager and reschedules everything, e.g. after the calendar settings changed. */
    public static void init(Context context) {
        getInstance(context).refreshAlarm(true);
    }

    private static Context appContext() {
        return instance != null ? instance.context : ApplicationManager.appContext;
    }

    private static void send(Context context, Intent intent) {
        if (context != null) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** Reschedules the alarms and reminders after the item of this id changed (-1: several). */
    static void reschedule(Context context, int id) {
        if (context == null) {
            return;
        }
        send(context, new Intent(ACTION_DB_CHANGED));
        Intent notice = new Intent(ACTION_UPDATE_NOTICE);
        notice.putExtra("noticeId", id);
        send(context, notice);
        DataChangeNotifier.getInstance(context).notifyChange(id);
    }

    public void notifyDataChanged(int id, Object... details) {
        reschedule(context, id);
    }

    public void notifyEventChanged(int id, Object... details) {
        reschedule(context, id);
    }

    public void resetAlarm(int id, Object... details) {
        reschedule(context, id);
    }

    public void scheduleAlarm(int id, Object... details) {
        reschedule(context, id);
    }

    public void setAlarm(int id, Object... details) {
        reschedule(context, id);
    }

    public void updateAlarm(int id, Object... details) {
        reschedule(context, id);
    }

    public void updateAlarmWithTag(int id, Object... details) {
        reschedule(context, id);
    }

    public void notifyChange(int id, Object... details) {
        reschedule(context, id);
    }

    public void notifyChanged(int id, Object... details) {
        reschedule(context, id);
    }

    public void onNoticeChanged(int id) {
        reschedule(context, id);
    }

    public void schedule(int id, Object... details) {
        reschedule(context, id);
    }

    public void sendNotice(int operation, Object... details) {
        reschedule(context, -1);
    }

    /** Reschedules everything; force also when nothing is known to have changed. */
    public void refreshAlarm(boolean force) {
        reschedule(context, -1);
    }

    public static void refreshAlarm(Context context, int id, boolean force) {
        reschedule(context, id);
    }

    public static void refreshAlarms(Context context) {
        reschedule(context, -1);
    }

    public static void updateAlarms(Context context) {
        reschedule(context, -1);
    }

    public static void refresh(int id, String tag) {
        reschedule(appContext(), id);
    }

    public static void refreshNotice(int id, String tag) {
        reschedule(appContext(), id);
    }

    public static void updateAlarm(int id, String tag) {
        reschedule(appContext(), id);
    }

    public static void updateMark(int id, String tag) {
        reschedule(appContext(), id);
    }

    /** Turns the alarm of the item off and reschedules. */
    public static void setAlarmEnabled(Context context, int id, boolean enabled) {
        if (!enabled) {
            cancelAlarm(context, id, false);
        }
        reschedule(context, id);
    }

    /** Cancels the alarm of the item; deleteData also removes its stored alarm data. */
    public static void cancelAlarm(Context context, int id, boolean deleteData) {
        Intent intent = new Intent(ACTION_CLOSE);
        intent.putExtra("alarmId", id);
        intent.putExtra("isNeedDelOtherData", deleteData);
        send(context, intent);
        cancelNotification(id, "");
        reschedule(context, id);
    }

    public static void cancelAlarm(int id, String tag) {
        cancelAlarm(appContext(), id, false);
    }

    /** Removes the shown notification of the item. */
    public static void cancelNotification(int id, String tag) {
        Context context = appContext();
        if (context != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(id);
            }
        }
    }
}
