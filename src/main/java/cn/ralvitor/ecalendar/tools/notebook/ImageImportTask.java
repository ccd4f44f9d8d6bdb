package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes pictures shared to a new note (local files) and hands them to the note screen
 * (message 3).
 */
class ImageImportTask extends Thread {
	private final AddNoteActivity activity;
	private final ArrayList imageUrls;

	ImageImportTask(AddNoteActivity activity, ArrayList imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}

	@Override
	public void run() {
		ArrayList paths = new ArrayList();
		for (Object o : imageUrls) {
			String path = (String) o;
			if (path != null && path.startsWith("file://")) {
				path = path.substring(7);
			}
			if (path != null && new File(path).exists()) {
				paths.add(path);
			}
		}
		activity.handler.obtainMessage(3, paths).sendToTarget();
	}
}
