package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.tools.systemcalendar.SysCalendarQuery;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

/**
 * The writable visible calendars of the device for TaskAndImportantMeetingActivity (the app's
 * own calendar when there are none), handed to onEventLoaded.
 */
final class CalendarQueryCallback extends SysCalendarQuery {
    final TaskAndImportantMeetingActivity activity;

    CalendarQueryCallback(TaskAndImportantMeetingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // columns in the order of the query: _id, display name, owner, colour
                CalendarBean calendar = new CalendarBean();
                calendar._id = cursor.getLong(0);
                calendar.displayName = cursor.getString(1) == null ? "" : cursor.getString(1);
                calendar.ownerAccount = cursor.getString(2) == null ? "" : cursor.getString(2);
                calendar.accountName = calendar.ownerAccount;
                calendar.color = cursor.getInt(3);
                activity.calendarList.add(calendar);
            }
            cursor.close();
        }
        activity.addDefaultCalendar();
        activity.onEventLoaded(activity.calendarList);
    }
}
