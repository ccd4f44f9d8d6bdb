package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Reads the open note again off the main thread (message 1).
 */
class NoteLoadThread extends Thread {
	private final AddNoteActivity activity;

	NoteLoadThread(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new NoteDetailLoader(activity, activity.noteData.id).run();
	}
}
