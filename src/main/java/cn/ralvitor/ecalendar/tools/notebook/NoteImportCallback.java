package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ImportCallback;

/**
 * The note's recording, still on the server, has been fetched: the player takes it.
 */
class NoteImportCallback implements ImportCallback {
	private final AddNoteActivity activity;

	NoteImportCallback(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImported(String localPath) {
		if (activity.recordFragment != null) {
			activity.recordFragment.setVoicePath(localPath);
		}
	}
}
