package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * Waits off the main thread until the note screen has finished loading, then lets back save
 * again (message 13).
 */
class NoteBackgroundTask extends Thread {
	private final AddNoteActivity activity;

	NoteBackgroundTask(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.progressLayout.getVisibility() == View.VISIBLE && !activity.isFinishing()) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(13);
	}
}
