package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.model.NoteData;

/**
 * Works out the new note's weekday, lunar date and time texts off the main thread, then has the
 * note editor show the date (message 2).
 */
class DateInitTask extends Thread {
	private final Context context;
	private final NoteData noteData;
	private final Handler handler;

	DateInitTask(Context context, NoteData noteData, Handler handler) {
		this.context = context;
		this.noteData = noteData;
		this.handler = handler;
	}

	@Override
	public void run() {
		NoteSession.fillDateTexts(noteData, context);
		handler.sendEmptyMessage(2);
	}
}
