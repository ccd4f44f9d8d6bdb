package cn.ralvitor.ecalendar.tools.task.data;

import android.database.Cursor;
import android.net.Uri;

import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;

import java.util.ArrayList;

/**
 * Results of CalendarEventManager queries on the system calendar, in the order they arrive:
 * the event row (found or not), whether its calendar can be written, then its reminders once
 * onCalendarReady asks for them. onCursorLoaded gets the calendars of a calendar query.
 */
public interface TaskCalendarCallback {
    void onEditableChecked(boolean editable);

    void onCursorLoaded(Cursor cursor);

    void onEventLoaded(Cursor cursor, Uri eventUri, long begin, long end, boolean found);

    void onReminderLoaded(ArrayList<ReminderInfo> reminders);

    void onCalendarReady();
}
