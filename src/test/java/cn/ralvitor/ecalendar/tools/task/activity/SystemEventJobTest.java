package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A system calendar event: the detail screen reads it (title, times, reminder) from the calendar
 * provider, and an edited title is written back when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemEventJobTest {

    /** The device's calendar provider: one events, calendars and reminders table in memory. */
    public static class CalendarProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table events (_id integer primary key, calendar_id integer, title text, eventLocation text,"
                    + " description text, allDay integer, dtstart integer, dtend integer, duration text, rrule text,"
                    + " hasAlarm integer, eventTimezone text)");
            db.execSQL("create table calendars (_id integer primary key, calendar_access_level integer, visible integer)");
            db.execSQL("create table reminders (_id integer primary key, event_id integer, minutes integer, method integer)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPathSegments().size() > 1) {
                return db.query(table(uri), projection, "_id=?", new String[] {uri.getLastPathSegment()}, null, null, null);
            }
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, "_id=?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), "_id=?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void detailReadsTheEventAndSavesTheEditedTitle() {
        CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Calendar start = Calendar.getInstance();
        start.set(2027, Calendar.MAY, 20, 15, 30, 0);
        start.set(Calendar.MILLISECOND, 0);
        ContentValues event = new ContentValues();
        event.put("_id", 5);
        event.put("calendar_id", 1);
        event.put("title", "Dentist");
        event.put("allDay", 0);
        event.put("dtstart", start.getTimeInMillis());
        event.put("dtend", start.getTimeInMillis() + 3600000L);
        event.put("hasAlarm", 1);
        event.put("eventTimezone", TimeZone.getDefault().getID());
        provider.db.insert("events", null, event);
        provider.db.execSQL("insert into calendars values (1, 700, 1)");
        provider.db.execSQL("insert into reminders values (1, 5, 10, 1)");

        Intent intent = new Intent().putExtra("id", 5L).putExtra("calendarId", 1L)
                .putExtra("startMillis", start.getTimeInMillis()).putExtra("dtStart", start.getTimeInMillis());
        ActivityController<SystemDetailNewVisionActivity> controller = Robolectric.buildActivity(SystemDetailNewVisionActivity.class, intent).setup();
        SystemDetailNewVisionActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertEquals("Dentist", activity.eventData.title);
        assertEquals(15, activity.eventData.startHour);
        assertEquals(16, activity.eventData.endHour);
        assertEquals(600L, activity.eventData.advance);
        assertEquals("10 minute(s) before", ((TextView) activity.findViewById(R.id.tv_reminder)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().contains("Dentist"));

        Intent edited = new Intent().putExtra("result", "Dentist at 4");
        activity.onActivityResult(444, Activity.RESULT_OK, edited);
        controller.pause().stop().destroy();
        Cursor saved = provider.db.rawQuery("select title, dtstart from events where _id=5", null);
        assertTrue(saved.moveToFirst());
        assertEquals("Dentist at 4", saved.getString(0));
        assertEquals(start.getTimeInMillis(), saved.getLong(1));
        saved.close();
    }

    @Test
    public void detailReadsTheRepeatOfYearlyAndWeeklyEvents() {
        CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        provider.db.execSQL("insert into calendars values (1, 700, 1)");
        String[][] cases = {{"FREQ=YEARLY", "Yearly"}, {"FREQ=WEEKLY;BYDAY=MO,WE", "Weekly Mon Wed"}};
        for (int i = 0; i < cases.length; i++) {
            long start = 1810000000000L + i * 86400000L;
            provider.db.execSQL("insert into events (_id, calendar_id, title, allDay, dtstart, duration, rrule, hasAlarm)"
                    + " values (?, 1, 'Club', 0, ?, 'P3600S', ?, 0)", new Object[] {7 + i, start, cases[i][0]});
            Intent intent = new Intent().putExtra("id", 7L + i).putExtra("calendarId", 1L)
                    .putExtra("startMillis", start).putExtra("dtStart", start);
            SystemDetailNewVisionActivity activity = Robolectric.buildActivity(SystemDetailNewVisionActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(cases[i][1], ((TextView) activity.findViewById(R.id.tv_repeat)).getText().toString());
        }
    }
}
