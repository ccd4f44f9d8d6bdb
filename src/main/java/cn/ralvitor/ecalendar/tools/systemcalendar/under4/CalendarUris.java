package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.net.Uri;

/**
 * The system calendar provider's calendars table as Android below 4.0 names it.
 */
public class CalendarUris {
	public static final Uri contentUri = Uri.parse("content://com.android.calendar/calendars");
}
