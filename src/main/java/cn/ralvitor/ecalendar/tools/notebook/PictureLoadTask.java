package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes the pictures returned by the picture screen (request 100) into the note: those that
 * exist are handed to the note editor's handler (message 3).
 */
class PictureLoadTask extends Thread {
	private final Handler handler;
	private final ArrayList pictures;

	PictureLoadTask(Handler handler, ArrayList pictures) {
		this.handler = handler;
		this.pictures = pictures;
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
		handler.obtainMessage(3, paths).sendToTarget();
	}
}
