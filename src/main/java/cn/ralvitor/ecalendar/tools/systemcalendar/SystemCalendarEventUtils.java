package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads the phone's system calendar events (their instances) of a date range, Android 4.0 and up.
 */
public class SystemCalendarEventUtils {
	/** The instance columns read into an Event, in the order of {@link #toEvent(Cursor)}. */
	static final String[] PROJECTION = { CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CALENDAR_ID,
			CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION,
			CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.DISPLAY_COLOR,
			CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.HAS_ALARM, CalendarContract.Instances.BEGIN,
			CalendarContract.Instances.END, CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY,
			CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.RRULE,
			CalendarContract.Instances.CALENDAR_DISPLAY_NAME };

	Context ctx;

	public SystemCalendarEventUtils(Context ctx) {
		this.ctx = ctx;
	}

	/** The events from the first day to the end of the last (months 1-based), by start time. */
	public ArrayList<Event> startLoadByDate(int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(fromYear, fromMonth - 1, fromDay);
		long begin = c.getTimeInMillis();
		c.clear();
		c.set(toYear, toMonth - 1, toDay);
		c.add(Calendar.DATE, 1);
		long end = c.getTimeInMillis();
		Cursor cursor = null;
		try {
			cursor = CalendarContract.Instances.query(ctx.getContentResolver(), PROJECTION, begin, end);
			return readEvents(cursor);
		} catch (Exception e) {
			// no calendar provider or no permission: no events
			return new ArrayList<Event>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The events of a cursor over PROJECTION, by start time. */
	static ArrayList<Event> readEvents(Cursor cursor) {
		ArrayList<Event> events = new ArrayList<Event>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				events.add(toEvent(cursor));
			} while (cursor.moveToNext());
		}
		java.util.Collections.sort(events, new java.util.Comparator<Event>() {
			@Override
			public int compare(Event a, Event b) {
				return a.startMillis < b.startMillis ? -1 : (a.startMillis == b.startMillis ? 0 : 1);
			}
		});
		return events;
	}

	static Event toEvent(Cursor cursor) {
		Event e = new Event();
		e.id = cursor.getLong(0);
		e.calendarId = cursor.getLong(1);
		e.title = nonNull(cursor.getString(2));
		e.location = nonNull(cursor.getString(3));
		e.description = nonNull(cursor.getString(4));
		e.color = cursor.getInt(5);
		e.allDay = cursor.getInt(6) != 0;
		e.hasAlarm = cursor.getInt(7) != 0;
		e.startMillis = cursor.getLong(8);
		e.endMillis = cursor.getLong(9);
		e.startDay = cursor.getInt(10);
		e.endDay = cursor.getInt(11);
		e.timeZone = nonNull(cursor.getString(12));
		e.rruleStr = nonNull(cursor.getString(13));
		e.displayName = nonNull(cursor.getString(14));
		return e;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
