package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * Deletes a system calendar event: the selected instance (which 0), this and the following
 * ones (1) or all of them (2), then runs the callback.
 */
public class DeleteEventHelper {
    private final Activity activity;

    public DeleteEventHelper(Activity activity) {
        this.activity = activity;
    }

    public void delete(long begin, long end, long eventId, int which, Runnable callback) {
        android.content.ContentResolver resolver = activity.getContentResolver();
        try {
            String rrule = null;
            Cursor c = resolver.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                    new String[] {CalendarContract.Events.RRULE}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    rrule = c.getString(0);
                }
                c.close();
            }
            if (rrule == null || rrule.length() == 0 || which == 2 || which == -1) {
                resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
            } else if (which == 0) {
                // one instance: an exception row that cancels it
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, begin);
                values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
                resolver.insert(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, eventId), values);
            } else {
                // this and the following instances: the series ends before this one
                android.content.ContentValues values = new android.content.ContentValues();
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", java.util.Locale.US);
                format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                String until = format.format(new java.util.Date(begin - 1000));
                values.put(CalendarContract.Events.RRULE, rrule.replaceAll(";?(UNTIL|COUNT)=[^;]*", "") + ";UNTIL=" + until);
                resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.run();
        }
    }
}
