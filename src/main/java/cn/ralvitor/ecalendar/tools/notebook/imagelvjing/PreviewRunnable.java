package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.ralvitor.ecalendar.common.AppPaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the last shot in the photo folder, adds it to the results with a thumbnail (message 1)
 * and lets the camera go on (message 2).
 */
class PreviewRunnable implements Runnable {
	private final MyCameraActivity activity;

	PreviewRunnable(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		byte[] data = activity.pictureData;
		if (data == null) {
			activity.handler.sendEmptyMessage(2);
			return;
		}
		File dir = new File(AppPaths.PHOTO_DIR);
		dir.mkdirs();
		File file = new File(dir, "camera_" + System.currentTimeMillis() + "_" + (activity.sequence++) + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(5);
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.resultFiles.add(file.getPath());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		Bitmap full = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (full != null) {
			activity.lastBitmap = Bitmap.createScaledBitmap(full, activity.thumbnailSize, activity.thumbnailSize, true);
			activity.bitmaps.add(activity.lastBitmap);
		}
		activity.pictureData = null;
		activity.handler.sendEmptyMessage(1);
		activity.handler.sendEmptyMessage(2);
	}
}
