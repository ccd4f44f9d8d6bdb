package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Loads the group's picture off the main thread and has it shown (message 5; none for no
 * picture).
 */
class UploadImageRunnable implements Runnable {
	private final NoteAddGroupActivity activity;
	private final String path;

	UploadImageRunnable(NoteAddGroupActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		activity.handler.obtainMessage(5, bitmap).sendToTarget();
	}
}
