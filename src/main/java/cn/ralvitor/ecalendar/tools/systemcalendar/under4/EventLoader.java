package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.content.Context;
import android.text.format.DateUtils;

import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEventUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEventUtils4Search;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads system calendar events on Android below 4.0: numDays days from a start time, or a search.
 */
public class EventLoader {
	private Context ctx;

	public EventLoader(Context ctx) {
		this.ctx = ctx;
	}

	public ArrayList<Event> loadEvents(int numDays, long startMillis) {
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(startMillis);
		Calendar last = Calendar.getInstance();
		last.setTimeInMillis(startMillis + (numDays - 1) * DateUtils.DAY_IN_MILLIS);
		return new SystemCalendarEventUtils(ctx).startLoadByDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1,
				first.get(Calendar.DATE), last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, last.get(Calendar.DATE));
	}

	public ArrayList<Event> loadEvents4Search(String keyWord) {
		return new SystemCalendarEventUtils4Search(ctx).startLoadByDate(keyWord);
	}
}
