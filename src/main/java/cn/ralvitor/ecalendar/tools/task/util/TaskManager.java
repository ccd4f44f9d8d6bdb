package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.provider.CalendarContract;

import java.util.ArrayList;

/**
 * The reminders of a system-calendar task: ticking a task off the list removes them, unticking
 * writes them back. Each call replaces all reminders of the event and sets its HAS_ALARM.
 */
public class TaskManager {
    final ContentResolver resolver;

    public TaskManager(Context context) {
        this.resolver = context.getContentResolver();
    }

    /** Removes every reminder of the event. */
    public void deleteReminders(long eventId) {
        saveReminders(eventId, new ArrayList<ReminderInfo>());
    }

    /** Replaces the event's reminders with the given ones (minutes before, method). */
    public void saveReminders(long eventId, ArrayList<ReminderInfo> reminders) {
        if (eventId < 0) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                .withSelection(CalendarContract.Reminders.EVENT_ID + "=?", new String[] {String.valueOf(eventId)})
                .build());
        for (ReminderInfo reminder : reminders) {
            ops.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                    .withValue(CalendarContract.Reminders.EVENT_ID, eventId)
                    .withValue(CalendarContract.Reminders.MINUTES, reminder.getMinutes())
                    .withValue(CalendarContract.Reminders.METHOD, reminder.getMethod())
                    .build());
        }
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId))
                .withValue(CalendarContract.Events.HAS_ALARM, reminders.isEmpty() ? 0 : 1)
                .build());
        try {
            resolver.applyBatch(CalendarContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
