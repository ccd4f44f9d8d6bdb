package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;
import cn.ralvitor.ecalendar.tools.task.data.TaskBean;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads a system calendar event into TaskAndImportantMeetingActivity's event (and the model its
 * save writes back), then has it shown (message 3; -1 when it is not found).
 */
final class EventLoadCallback implements TaskCalendarCallback {
    final TaskAndImportantMeetingActivity activity;

    EventLoadCallback(TaskAndImportantMeetingActivity activity) {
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
            activity.uiHandler.sendEmptyMessage(-1);
            return;
        }
        cn.ralvitor.ecalendar.bean.EventBean bean = activity.eventBean;
        TaskBean original = new TaskBean(activity);
        original.eventId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
        original.calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
        bean.systemEventId = (int) original.eventId;
        bean.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
        bean.address = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
        bean.isAllDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY)) == 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(begin);
        bean.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        bean.hour = bean.startHour = c.get(Calendar.HOUR_OF_DAY);
        bean.minute = bean.startMinute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(end);
        bean.endYear = bean.toYear = c.get(Calendar.YEAR);
        bean.endMonth = bean.toMonth = c.get(Calendar.MONTH) + 1;
        bean.endDate = bean.toDate = c.get(Calendar.DAY_OF_MONTH);
        bean.endHour = bean.toHour = c.get(Calendar.HOUR_OF_DAY);
        bean.endMinute = bean.toMinute = c.get(Calendar.MINUTE);
        activity.taskBean = original;
        activity.originalData = bean.beanToString();
        activity.uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onReminderLoaded(ArrayList<ReminderInfo> reminders) {
    }

    @Override
    public void onCalendarReady() {
    }
}
