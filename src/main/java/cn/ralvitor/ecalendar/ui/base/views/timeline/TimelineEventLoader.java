package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;

/**
 * Loads the timed events of one day (solar and lunar date) for the timeline; each lasts an hour
 * from its start.
 */
public class TimelineEventLoader {
	public TimelineEventLoader(Context context) {
		EventDbHelper.init(context);
	}

	public ArrayList<TimelineEvent> load(Context context, int firstDayOfWeek, int year, int month, int day) {
		ArrayList<TimelineEvent> list = new ArrayList<TimelineEvent>();
		long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
		Cursor cursor = EventDbHelper.queryDayEvents(year, month, day, (int) lunar[0], (int) lunar[1], (int) lunar[2], true);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			int hour = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_shour));
			if (hour < 0) {
				continue;
			}
			TimelineEvent event = new TimelineEvent();
			event.title = cursor.getString(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_title));
			event.startMinute = hour * 60 + cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_sminute));
			event.endMinute = Math.min(24 * 60, event.startMinute + 60);
			list.add(event);
		}
		cursor.close();
		return list;
	}
}
