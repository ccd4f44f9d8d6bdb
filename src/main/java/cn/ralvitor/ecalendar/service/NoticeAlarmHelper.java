package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.HashSet;

/**
 * Keeps the snoozed reminders: each is a ShowNotice alarm with request code id + 900000 (apart
 * from the regular one of the same id), so it can be cancelled alone or with all others.
 */
public class NoticeAlarmHelper {
    static final String ACTION_SHOW_NOTICE = "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice";
    static final int SNOOZE_CODE_OFFSET = 900000;

    private static NoticeAlarmHelper instance;
    private final HashSet<Integer> snoozedIds = new HashSet<Integer>();
    private Context appContext;

    public static synchronized NoticeAlarmHelper getInstance() {
        if (instance == null) {
            instance = new NoticeAlarmHelper();
        }
        return instance;
    }

    /**
     * Sets the snooze alarm of a reminder at the given time; a later call for the same reminder
     * replaces it. exact asks for setExact rather than set.
     */
    public synchronized void setAlarm(long timeMillis, CalendarEvent notice, Context context, boolean exact) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_SHOW_NOTICE);
        intent.putExtra("festvial", notice.toJson());
        intent.putExtra("id", notice.id);
        PendingIntent pi = PendingIntent.getBroadcast(appContext, notice.id + SNOOZE_CODE_OFFSET, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (exact) {
            am.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, timeMillis, pi);
        }
        snoozedIds.add(notice.id);
    }

    /** Cancels the snooze alarm of one reminder. */
    public synchronized void cancelAlarm(Context context, int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context.getApplicationContext(), id + SNOOZE_CODE_OFFSET,
                new Intent(ACTION_SHOW_NOTICE), 0));
        snoozedIds.remove(id);
    }

    /** Cancels the snooze alarms of all reminders. */
    public static synchronized void cancelAll() {
        NoticeAlarmHelper helper = getInstance();
        synchronized (helper) {
            if (helper.appContext == null) {
                return;
            }
            for (Integer id : new HashSet<Integer>(helper.snoozedIds)) {
                helper.cancelAlarm(helper.appContext, id);
            }
        }
    }

    /** Cancels both the regular and the snooze alarm of one reminder. */
    public static void cancel(Context context, int id) {
        NoticesReceiver.cancelShowNotice(context, id);
        getInstance().cancelAlarm(context, id);
    }
}
