package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Decodes the viewer's pictures off the main thread, then has them shown (message 1).
 */
class BitmapLoadThread extends Thread {
	private final ImageViewer activity;
	private final String[] paths;

	BitmapLoadThread(ImageViewer activity, String[] paths) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public void run() {
		ArrayList bitmaps = new ArrayList();
		ArrayList pathList = new ArrayList();
		for (String path : paths) {
			Bitmap bitmap = activity.decodeBitmap(path);
			bitmaps.add(bitmap);
			pathList.add(path);
		}
		activity.bitmapList = bitmaps;
		activity.pathList = pathList;
		activity.positions = new ArrayList<Integer>();
		activity.handler.sendEmptyMessage(1);
	}
}
