package cn.ralvitor.ecalendar.tools.notebook;

import java.util.Calendar;

/**
 * Works out the weekday text of the checklist note's date off the main thread (message 4).
 */
class DateTitleLoader extends Thread {
	private final TodoActivity activity;
	private final int month;
	private final int day;

	DateTitleLoader(TodoActivity activity, int month, int day) {
		this.activity = activity;
		this.month = month;
		this.day = day;
	}

	@Override
	public void run() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(activity.noteData.year, month - 1, day);
		activity.noteData.weekString = String.format("%tA", calendar);
		activity.handler.sendEmptyMessage(TodoHandler.MSG_DATE_READY);
	}
}
