package cn.ralvitor.ecalendar.tools.task.data;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;

import java.util.ArrayList;

/**
 * Reads and writes system calendar events through CalendarContract for the task screens. Queries
 * run on the calling thread and report to a TaskCalendarCallback.
 */
public class CalendarEventManager {
    /** Told whether a system event was deleted. */
    public interface DeleteCallback {
        void onDeleted(boolean success);
    }

    private final Activity activity;
    private final ContentResolver resolver;

    public CalendarEventManager(Activity activity) {
        this.activity = activity;
        this.resolver = activity.getContentResolver();
    }

    /**
     * Loads one event and its calendar's access level: onEventLoaded with the row (found or
     * not), onEditableChecked, then onCalendarReady.
     */
    public void loadEvent(TaskCalendarCallback callback, long eventId, long begin) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        boolean found = cursor != null && cursor.moveToFirst();
        long calendarId = -1;
        try {
            if (found) {
                int index = cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                if (index >= 0) {
                    calendarId = cursor.getLong(index);
                }
            }
            callback.onEventLoaded(cursor, uri, begin, 0, found);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (found) {
            callback.onEditableChecked(isWritable(calendarId));
            callback.onCalendarReady();
        }
    }

    /** Loads the reminders of an event into onReminderLoaded (an empty list when it has none). */
    public void queryReminders(TaskCalendarCallback callback, long eventId, long begin) {
        ArrayList<ReminderInfo> reminders = new ArrayList<ReminderInfo>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                    new String[] {CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD},
                    CalendarContract.Reminders.EVENT_ID + "=?", new String[] {String.valueOf(eventId)},
                    CalendarContract.Reminders.MINUTES + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    reminders.add(ReminderInfo.create(cursor.getInt(0), cursor.getInt(1)));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        callback.onReminderLoaded(reminders);
    }

    /**
     * Writes an edited event back: title, place, description and times. A bean without an
     * event id is inserted into its calendar. flag is the caller's record state and is not
     * stored in the system calendar.
     */
    public void saveEvent(TaskBean bean, TaskBean original, int flag) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, bean.title);
        values.put(CalendarContract.Events.EVENT_LOCATION, bean.location);
        values.put(CalendarContract.Events.DESCRIPTION, bean.description);
        values.put(CalendarContract.Events.DTSTART, bean.startMillis);
        values.put(CalendarContract.Events.ALL_DAY, bean.allDay ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, bean.allDay ? "UTC" : bean.timezone);
        if (bean.rrule != null && bean.rrule.length() > 0) {
            // a repeating event keeps its length as a duration
            values.put(CalendarContract.Events.RRULE, bean.rrule);
            values.put(CalendarContract.Events.DURATION, "P" + Math.max(0, (bean.endMillis - bean.startMillis) / 1000) + "S");
        } else {
            values.put(CalendarContract.Events.DTEND, bean.endMillis);
        }
        try {
            if (bean.eventId > 0) {
                resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, bean.eventId),
                        values, null, null);
            } else if (bean.calendarId > 0) {
                values.put(CalendarContract.Events.CALENDAR_ID, bean.calendarId);
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri != null) {
                    bean.eventId = ContentUris.parseId(uri);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Deletes a system event and tells the callback. */
    public void delete(SystemCalendarEvent event, DeleteCallback callback) {
        int rows = 0;
        try {
            rows = resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId),
                    null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onDeleted(rows > 0);
        }
    }

    /** Deletes a system event; done runs once it is gone. */
    public void deleteEvent(SystemCalendarEvent event, final Runnable done) {
        delete(event, new DeleteCallback() {
            @Override
            public void onDeleted(boolean success) {
                if (success) {
                    done.run();
                }
            }
        });
    }

    /** Removes every reminder of an event, then hands the (now empty) reminders to callback. */
    public void removeReminders(long eventId, TaskCalendarCallback callback) {
        try {
            resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                    new String[] {String.valueOf(eventId)});
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        queryReminders(callback, eventId, 0L);
    }

    /** Adds reminders to an event, then hands its reminders to callback. */
    public void addReminders(long eventId, ArrayList<ReminderInfo> reminders, TaskCalendarCallback callback) {
        try {
            for (ReminderInfo reminder : reminders) {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                values.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
                values.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        queryReminders(callback, eventId, 0L);
    }

    /** Asks the account of the event's calendar to sync now, then runs done. */
    public void reloadEvent(SystemCalendarEvent event, Runnable done) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, event.calendarId),
                    new String[] {CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                Bundle extras = new Bundle();
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(new Account(cursor.getString(0), cursor.getString(1)),
                        CalendarContract.AUTHORITY, extras);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (done != null) {
            done.run();
        }
    }

    private boolean isWritable(long calendarId) {
        if (calendarId < 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId),
                    new String[] {CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL}, null, null, null);
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(0) >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
        } catch (SecurityException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
