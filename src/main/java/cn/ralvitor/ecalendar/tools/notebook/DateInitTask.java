package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

/**
 * Works out the new note's weekday, lunar date and time texts off the main thread, then has the
 * editor show the date (message 2).
 */
class DateInitTask extends Thread {
	private final AddRichNoteActivity activity;
	private final int month;
	private final int day;

	DateInitTask(AddRichNoteActivity activity, int month, int day) {
		this.activity = activity;
		this.month = month;
		this.day = day;
	}

	@Override
	public void run() {
		NoteSession.fillDateTexts(activity.noteData, activity);
		activity.messageHandler.sendEmptyMessage(2);
	}
}
