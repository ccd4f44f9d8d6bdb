package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Searches the phone's system calendar: the events, within a year before and after today, whose
 * title, place or description hold the words (Android 4.0 and up).
 */
public class SystemCalendarEventUtils4Search {
	Context ctx;

	public SystemCalendarEventUtils4Search(Context ctx) {
		this.ctx = ctx;
	}

	public ArrayList<Event> startLoadByDate(String keyWord) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		long begin = c.getTimeInMillis();
		c.add(Calendar.YEAR, 2);
		long end = c.getTimeInMillis();
		Cursor cursor = null;
		try {
			cursor = CalendarContract.Instances.query(ctx.getContentResolver(), SystemCalendarEventUtils.PROJECTION,
					begin, end, keyWord);
			return SystemCalendarEventUtils.readEvents(cursor);
		} catch (Exception e) {
			return new ArrayList<Event>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
