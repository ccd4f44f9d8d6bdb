/*
 * Implements the task calendar callback for the notebook group screen. When the system calendar
 * cursor loads, each calendar becomes a NoteBean with id -32, flag -1, count -1, and its calendar
 * id and display name. NoteBookMessageHandler merges these entries into the group list on message
 * 3. That message is sent only when at least one calendar was read.
 */
package cn.ralvitor.ecalendar.group;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;

import java.util.ArrayList;

/**
 * Only onCursorLoaded does any work. It rebuilds activity.systemCalendars from the system
 * calendar cursor.
 */
final class NoteBookQueryCallback implements TaskCalendarCallback
{
    final NoteBookGroupActivity activity;

    NoteBookQueryCallback(NoteBookGroupActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onEditableChecked(boolean success)
    {
    }
    
    @Override
    public final void onCursorLoaded(Cursor cursor)
    {
        // Cleared first, so a null, empty or failing cursor leaves the list empty.
        activity.systemCalendars.clear();
        if (cursor != null)
        {
            try
            {
                if (cursor.getCount() > 0)
                {
                    // A missing column throws before any row is read; the exception is logged and
                    // the list stays empty.
                    int idIndex = cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID);
                    int nameIndex = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
                    NoteBean item = null;
                    // Rewinds to before the first row so that the loop reads every row even if the
                    // cursor was already moved.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext())
                    {
                        item = new NoteBean();
                        item.flag = -1;
                        item.calendarId = cursor.getLong(idIndex);
                        // A null display name becomes an empty string, so name is never null.
                        item.name = cursor.getString(nameIndex) == null ? "" : cursor.getString(nameIndex);
                        item.id = -32;
                        item.count = -1;
                        item.image = "";
                        activity.systemCalendars.add(item);
                    }
                }
            }
            catch(IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The cursor is closed here in every case, so the caller must not reuse it.
                cursor.close();
            }
        }

        // No message is sent when no calendar was read.
        if (activity.systemCalendars != null && activity.systemCalendars.size() > 0)
        {
            activity.handler.sendEmptyMessage(3);
        }
    }
    
    @Override
    public final void onEventLoaded(Cursor cursor, Uri uri, long eventId, long start, boolean hasAlarm)
    {
    }
    
    @Override
    public final void onReminderLoaded(ArrayList<ReminderInfo> alarmInfos)
    {
    }

    @Override
    public final void onCalendarReady()
    {
    }
}
