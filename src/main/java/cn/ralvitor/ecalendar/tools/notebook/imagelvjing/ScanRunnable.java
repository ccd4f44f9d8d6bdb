package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Loads the thumbnails the grid shows (album covers, or the pictures around the scroll position)
 * off the main thread, then has them drawn (message 3).
 */
class ScanRunnable implements Runnable {
	private final SelectPicturesFromDeviceActivity activity;

	ScanRunnable(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	/** A small copy of the picture, about size pixels wide; null when it cannot be read. */
	static Bitmap thumbnail(String path, int size) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, bounds.outWidth / Math.max(1, size));
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void run() {
		activity.scanning = true;
		if (activity.mode == 0) {
			for (Object o : new ArrayList(activity.albums)) {
				AlbumInfo album = (AlbumInfo) o;
				if (album.cover == null) {
					album.cover = thumbnail(album.coverPath, activity.itemWidth);
				}
			}
		} else {
			ArrayList images = activity.images;
			if (images != null) {
				int first = Math.max(0, activity.gridView.getFirstVisiblePosition());
				int last = Math.min(images.size(), first + 3 * activity.columnCount + 30);
				for (int i = first; i < last; i++) {
					ImageItem item = (ImageItem) images.get(i);
					if (item.bitmap == null) {
						item.bitmap = thumbnail(item.path, activity.itemHeight);
					}
				}
			}
		}
		activity.scanning = false;
		activity.uiHandler.sendEmptyMessage(3);
	}
}
