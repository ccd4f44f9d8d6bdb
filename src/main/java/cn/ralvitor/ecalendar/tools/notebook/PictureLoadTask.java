package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes the pictures returned by the picture screen (request 100) into the note: those that
 * exist are handed to the editor (message 3).
 */
class PictureLoadTask extends Thread {
	private final AddRichNoteActivity activity;
	private final ArrayList pictures;
	private final ArrayList orientations;
	private final int actionType;

	PictureLoadTask(AddRichNoteActivity activity, ArrayList pictures, ArrayList orientations, int actionType) {
		this.activity = activity;
		this.pictures = pictures;
		this.orientations = orientations;
		this.actionType = actionType;
	}

	@Override
	public void run() {
		ArrayList paths = new ArrayList();
		for (Object o : pictures) {
			String path = (String) o;
			if (path != null && new File(path).exists()) {
				paths.add(path);
			}
		}
		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(3, paths));
	}
}
