package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.SysCalendarQuery;

/**
 * The writable calendars of the device: PreviewTaskActivity offers edit and delete only when its
 * system event's calendar is one of them.
 */
final class PreviewCalendarQueryCallback extends SysCalendarQuery {
    final PreviewTaskActivity activity;

    PreviewCalendarQueryCallback(PreviewTaskActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            if (cursor.getLong(0) == activity.sysCalendarEvent.calendarId) {
                activity.doSomethingLayout.setVisibility(View.VISIBLE);
            }
        }
        cursor.close();
    }
}
