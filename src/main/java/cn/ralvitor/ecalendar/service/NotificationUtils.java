/*
 * Posts and cancels status-bar notifications for snoozed alarms and reminders, through one lazily
 * created instance. showSnoozeNotification builds a notification whose tap sends a broadcast with
 * a snooze-cancel action and the item's id, and whose text shows the snooze end time in the
 * device's 12- or 24-hour format. The bean id serves as both the notification id and the
 * PendingIntent request code, so cancelAlarmNotification(ctx, bean.id) removes the same
 * notification.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class NotificationUtils {
    /**
     * 12-hour pattern with an AM/PM marker, for example "7:05 PM"; M24 below is used when the
     * device is set to 24-hour time.
     */
    private static final String M12 = "h:mm aa";
    private static final String M24 = "kk:mm";
    
    private static NotificationUtils instance = null;
    
    public static NotificationUtils getInstance() {
        if (instance == null) {
            instance = new NotificationUtils();
        }
        return instance;
    }
    
    private NotificationUtils() {
        
    }
    
    public void cancelAlarmNotification(Context ctx, int id) {
        NotificationManager nm = getNotificationManager(ctx);
        nm.cancel(id);
    }
    
    public NotificationManager getNotificationManager(Context ctx) {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * @param snoozeTime 延迟时间
     * @param bean bean
     * @param ctx context
     * @param isAlarm 是否为闹钟
     */
    @SuppressWarnings("deprecation")
    public void showSnoozeNotification(long snoozeTime, EcalendarTableDataBean bean, Context ctx, boolean isAlarm) {
        Calendar c = Calendar.getInstance();
        // snoozeTime is the snooze end time in epoch milliseconds; it is only displayed, not
        // scheduled here.
        c.setTimeInMillis(snoozeTime);
        Intent cancelSnooze = new Intent();
        Notification n;
        // Alarms and reminders differ in broadcast action, extra key and icon; the title is the
        // same for both.
        if (isAlarm) {
            cancelSnooze.setAction("im.ecloud.ecalendar_ACTION_SUISENT_ALARMSNOOZE_CANCEL");
            cancelSnooze.putExtra("alarmId", bean.id);
            n = new Notification(R.drawable.ic_noti_alarm, bean.title, 0);
        } else {
            cancelSnooze.setAction("im.ecloud.ecalendar_ACTION_SUISENT_NOTICESNOOZE_CANCEL");
            cancelSnooze.putExtra("noticeId", bean.id);
            n = new Notification(R.drawable.ic_noti_task, bean.title, 0);
        }
        // Using bean.id as the request code keeps the PendingIntents of different items apart,
        // because intents that differ only in their extras would otherwise match the same
        // PendingIntent.
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, bean.id, cancelSnooze, 0);
        
        NotificationManager nm = getNotificationManager(ctx);
        n.setLatestEventInfo(ctx, bean.title, ctx.getString(R.string.alarm_notify_snooze_text, formatTime(ctx, c)), broadcast);
        // Auto-cancel removes the notification when it is tapped, and the ongoing flag keeps the
        // user from swiping it or clearing it with the rest.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        nm.notify(bean.id, n);
    }
    
    private String formatTime(Context context, Calendar c) {
        String format = get24HourMode(context) ? M24 : M12;
        return c == null ? "" : (String) DateFormat.format(format, c);
    }
    
    private boolean get24HourMode(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }
}
