package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;
import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;

import java.util.ArrayList;

/**
 * Reads PreviewTaskActivity's system event and then its reminders into the shown item; each
 * answer has it shown again (message 0). A missing event closes the preview.
 */
final class SyncLoadListener implements TaskCalendarCallback {
    final PreviewTaskActivity activity;

    SyncLoadListener(PreviewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditableChecked(boolean editable) {
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
    }

    @Override
    public void onEventLoaded(Cursor cursor, Uri eventUri, long begin, long end, boolean found) {
        if (!found || cursor == null || !cursor.moveToFirst()) {
            activity.finish();
            return;
        }
        cn.ralvitor.ecalendar.bean.EventBean bean = activity.taskInfo;
        bean.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
        bean.address = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
        bean.dateMode = 1;
        CalendarUtils.setEventTimes(bean, begin, end);
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onReminderLoaded(ArrayList<ReminderInfo> reminders) {
        activity.reminders = reminders;
        activity.taskInfo.ring = reminders.size() > 0 ? 1 : 0;
        activity.taskInfo.advance = reminders.size() > 0 ? reminders.get(0).getMinutes() * 60L : 0L;
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCalendarReady() {
        activity.sysCalendarSync.queryReminders(this, activity.sysCalendarEvent.eventId, activity.sysCalendarEvent.startMillis);
    }
}
