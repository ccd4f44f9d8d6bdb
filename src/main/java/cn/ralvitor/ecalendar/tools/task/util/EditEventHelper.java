package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads and writes system calendar events and their reminders for the task editors, through
 * CalendarContract.
 */
public class EditEventHelper {
    public static final int MODIFY_SELECTED = 1;
    public static final int MODIFY_ALL_FOLLOWING = 2;
    public static final int MODIFY_ALL = 3;

    public static final String[] EVENT_PROJECTION = {
            CalendarContract.Events._ID, CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY, CalendarContract.Events.HAS_ALARM,
            CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND, CalendarContract.Events.DURATION,
            CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.RRULE,
            CalendarContract.Events.OWNER_ACCOUNT, CalendarContract.Events.ORGANIZER};

    public static final String[] REMINDERS_PROJECTION = {
            CalendarContract.Reminders._ID, CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD};

    /** A save or delete step run when the editor is done; the code says which (2 save, 4 delete). */
    public interface EditDoneRunnable extends Runnable {
        void setDoneCode(int code);
    }

    private final ContentResolver resolver;

    public EditEventHelper(Activity activity, CalendarEventModel model) {
        resolver = activity.getContentResolver();
    }

    public static long getEventIdFromCursor(Cursor cursor) {
        cursor.moveToFirst();
        return cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID));
    }

    public static boolean getHasAlarmFromCursor(Cursor cursor) {
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.HAS_ALARM)) != 0;
    }

    /** Takes the calendar id and owner account of the model's calendar from a calendar row. */
    public static void setModelFromCalendarCursor(CalendarEventModel model, Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        int idIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);
        int ownerIndex = cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT);
        if (idIndex >= 0) {
            model.mCalendarId = cursor.getLong(idIndex);
        }
        if (ownerIndex >= 0) {
            model.mOwnerAccount = cursor.getString(ownerIndex);
        }
    }

    /**
     * Fills a task bean from an event row: texts, the instance's start and end, all-day,
     * reminder switch, calendar and repeat. Returns the event's owner account.
     */
    public static String setEBeanFromCursor(Activity activity, EcalendarTableTaskAndMeetingBean bean,
            Cursor cursor, long begin, long end) {
        if (cursor == null || !cursor.moveToFirst()) {
            return "";
        }
        bean.title = string(cursor, CalendarContract.Events.TITLE);
        bean.note = string(cursor, CalendarContract.Events.DESCRIPTION);
        bean.address = string(cursor, CalendarContract.Events.EVENT_LOCATION);
        boolean allDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY)) != 0;
        long dtStart = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
        long dtEnd = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND));
        long start = begin > 0 ? begin : dtStart;
        long stop = end > 0 ? end : (dtEnd > 0 ? dtEnd : start);
        Calendar c = Calendar.getInstance();
        if (allDay) {
            c.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        c.setTimeInMillis(start);
        bean.syear = c.get(Calendar.YEAR);
        bean.smonth = c.get(Calendar.MONTH) + 1;
        bean.sdate = c.get(Calendar.DAY_OF_MONTH);
        bean.shour = c.get(Calendar.HOUR_OF_DAY);
        bean.sminute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(allDay && stop > start ? stop - 1 : stop);
        bean.eyear = c.get(Calendar.YEAR);
        bean.emonth = c.get(Calendar.MONTH) + 1;
        bean.edate = c.get(Calendar.DAY_OF_MONTH);
        bean.ehour = c.get(Calendar.HOUR_OF_DAY);
        bean.eminute = c.get(Calendar.MINUTE);
        bean.time = start;
        bean.isAllDayTask = allDay;
        bean.isRing = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.HAS_ALARM)) != 0 ? 2 : 0;
        bean.calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
        bean.mCalendarId = (int) bean.calendarId;
        bean.timezone = string(cursor, CalendarContract.Events.EVENT_TIMEZONE);
        EcalendarTableTaskAndMeetingBean repeat = TaskCalendarUtils.cycleOf(string(cursor, CalendarContract.Events.RRULE));
        bean.cycle = repeat.cycle;
        bean.cycleWeek = repeat.cycleWeek;
        return string(cursor, CalendarContract.Events.OWNER_ACCOUNT);
    }

    /**
     * Writes an event: a new one is inserted into its calendar, an existing one updated (all its
     * instances). Returns false when nothing could be written.
     */
    public boolean saveEvent(CalendarEventModel model, CalendarEventModel original, int modifyWhich) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, model.mTitle);
        values.put(CalendarContract.Events.EVENT_LOCATION, model.mLocation);
        values.put(CalendarContract.Events.DESCRIPTION, model.mDescription);
        values.put(CalendarContract.Events.DTSTART, model.mStart);
        values.put(CalendarContract.Events.ALL_DAY, model.mAllDay ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, model.mAllDay ? "UTC" : model.mTimezone);
        values.put(CalendarContract.Events.HAS_ALARM, model.mReminders.size() > 0 ? 1 : 0);
        if (!TextUtils.isEmpty(model.mRrule)) {
            values.put(CalendarContract.Events.RRULE, model.mRrule);
            values.put(CalendarContract.Events.DURATION, "P" + Math.max(0, (model.mEnd - model.mStart) / 1000) + "S");
            values.putNull(CalendarContract.Events.DTEND);
        } else {
            values.put(CalendarContract.Events.DTEND, model.mEnd);
        }
        long eventId;
        try {
            if (original == null || TextUtils.isEmpty(model.mUri)) {
                if (model.mCalendarId < 0) {
                    return false;
                }
                values.put(CalendarContract.Events.CALENDAR_ID, model.mCalendarId);
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                model.mUri = uri.toString();
                eventId = ContentUris.parseId(uri);
            } else {
                Uri uri = Uri.parse(model.mUri);
                resolver.update(uri, values, null, null);
                eventId = ContentUris.parseId(uri);
            }
            writeReminders(eventId, model.mReminders);
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Replaces the reminders of an event and reports the written rows. */
    public void saveReminders4Operation(long eventId, ArrayList<CalendarEventModel.ReminderEntry> reminders,
            DataCallBack callback) {
        ContentProviderResult[] results = writeReminders(eventId, reminders);
        if (callback != null) {
            callback.addReminder2SystemCallBack(0, eventId, results);
        }
    }

    /** Removes every reminder of an event and reports the written rows. */
    public void deleteAllReminders4Operation(long eventId, DataCallBack callback) {
        ContentProviderResult[] results = writeReminders(eventId, new ArrayList<CalendarEventModel.ReminderEntry>());
        if (callback != null) {
            callback.addReminder2SystemCallBack(0, eventId, results);
        }
    }

    private ContentProviderResult[] writeReminders(long eventId, ArrayList<CalendarEventModel.ReminderEntry> reminders) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                .withSelection(CalendarContract.Reminders.EVENT_ID + "=?", new String[] {String.valueOf(eventId)})
                .build());
        for (CalendarEventModel.ReminderEntry entry : reminders) {
            ops.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                    .withValue(CalendarContract.Reminders.EVENT_ID, eventId)
                    .withValue(CalendarContract.Reminders.MINUTES, entry.getMinutes())
                    .withValue(CalendarContract.Reminders.METHOD, entry.getMethod())
                    .build());
        }
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId))
                .withValue(CalendarContract.Events.HAS_ALARM, reminders.isEmpty() ? 0 : 1)
                .build());
        try {
            return resolver.applyBatch(CalendarContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
            return new ContentProviderResult[0];
        }
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }
}
