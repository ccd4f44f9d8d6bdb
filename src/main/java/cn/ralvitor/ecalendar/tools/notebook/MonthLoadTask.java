package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Works out the new note's weekday, lunar date and time texts off the main thread (message 2).
 */
class MonthLoadTask extends Thread {
	private final AddNoteActivity activity;
	private final int month;
	private final int day;

	MonthLoadTask(AddNoteActivity activity, int month, int day) {
		this.activity = activity;
		this.month = month;
		this.day = day;
	}

	@Override
	public void run() {
		NoteSession.fillDateTexts(activity.noteData, activity);
		activity.handler.sendEmptyMessage(2);
	}
}
