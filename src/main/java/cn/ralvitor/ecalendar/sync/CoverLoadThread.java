package cn.ralvitor.ecalendar.sync;

import android.graphics.Bitmap;

/**
 * Loads the cached cover image into avatarBitmap, then tells the handler (1) or (13) on failure.
 */
final class CoverLoadThread extends Thread {
	private final PersonalCenterActivity activity;

	CoverLoadThread(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = activity.imageLoader.loadBitmap(activity.coverPath, 0);
		if (bitmap != null) {
			activity.avatarBitmap = bitmap;
			activity.uiHandler.sendEmptyMessage(1);
		} else {
			activity.uiHandler.sendEmptyMessage(13);
		}
	}
}
