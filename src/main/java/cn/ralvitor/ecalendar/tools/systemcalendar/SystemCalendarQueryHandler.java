package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * Asks whether the phone has a system calendar the user sees: onQueryResult gets the visible
 * calendars (null without a calendar provider).
 */
public class SystemCalendarQueryHandler extends AsyncQueryHandler {

	public SystemCalendarQueryHandler(Context context) {
		super(context.getContentResolver());
	}

	public void startQuery() {
		startQuery(0, null, CalendarContract.Calendars.CONTENT_URI, new String[] { CalendarContract.Calendars._ID },
				CalendarContract.Calendars.VISIBLE + "=1", null, null);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		onQueryResult(cursor);
	}

	protected void onQueryResult(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
