package cn.ralvitor.ecalendar.settings;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * Loads every note (not deleted) into ConfigureNote2x2Activity's list, newest first, with its date
 * texts, and shows it.
 */
final class NoteLoader implements Runnable {
	final ConfigureNote2x2Activity owner;

	NoteLoader(ConfigureNote2x2Activity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.noteList.clear();
		Cursor cursor = DBManager.open(owner).getAllNoteFromEcalendarTableData();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CalendarEvent note = new CalendarEvent();
				note.id = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_id));
				note.title = cursor.getString(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_title));
				note.note = cursor.getString(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_note));
				note.year = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_syear));
				note.month = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_smonth));
				note.day = note.date = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_sdate));
				note.hour = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_shour));
				note.minute = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_sminute));
				owner.noteList.add(0, note);
			}
			cursor.close();
		}
		owner.handler.sendEmptyMessage(NoteHandler.LOADED);
	}
}
