/*
 * Receives results of system calendar work: reminders from a query, ContentProviderResult entries
 * from adding reminders with their token and cookie, and an event cursor with its time range.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public interface DataCallBack {
	public void queryReminder2SystemCallBack(
			ArrayList<CalendarEventModel.ReminderEntry> list);

	public void addReminder2SystemCallBack(int token, Object cookie,
			ContentProviderResult[] results);

	public void queryEvent2SystemCallBack(Cursor cursor, Uri uri,
			long beginTime, long endTime, boolean includeBeforeAndAfterWeek);

}
