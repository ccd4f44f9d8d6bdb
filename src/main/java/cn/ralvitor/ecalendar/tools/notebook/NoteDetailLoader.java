package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.model.NoteData;

/**
 * Reads the note to edit off the main thread and hands it to the note screen (message 1).
 */
class NoteDetailLoader extends Thread {
	private final AddNoteActivity activity;
	private final int noteId;

	NoteDetailLoader(AddNoteActivity activity, int noteId) {
		this.activity = activity;
		this.noteId = noteId;
	}

	@Override
	public void run() {
		NoteData note = NoteLoadTask.loadNote(activity, noteId);
		if (note != null) {
			note.categoryId = note.catId;
			activity.handler.obtainMessage(1, note).sendToTarget();
		}
	}
}
