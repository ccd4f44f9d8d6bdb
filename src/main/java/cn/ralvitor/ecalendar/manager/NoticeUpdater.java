package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * Tells the app that a notice changed (flag 7 = deleted): its reminders are rescheduled; see
 * {@link CalendarAlarmManager}.
 */
public class NoticeUpdater {
    private final Context context;

    private NoticeUpdater(Context context) {
        this.context = context;
    }

    public static NoticeUpdater getInstance(Context context) {
        return new NoticeUpdater(context.getApplicationContext());
    }

    public void onDataChanged(int flag, int id) {
        CalendarAlarmManager.reschedule(context, id);
    }
}
