package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes the pictures returned by the picture screen into the note (message 3).
 */
class ImportPicturesTask extends Thread {
	private final AddNoteActivity activity;
	private final ArrayList pictures;
	private final ArrayList orientations;
	private final int action;

	ImportPicturesTask(AddNoteActivity activity, ArrayList pictures, ArrayList orientations, int action) {
		this.activity = activity;
		this.pictures = pictures;
		this.orientations = orientations;
		this.action = action;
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
		activity.handler.obtainMessage(3, paths).sendToTarget();
	}
}
