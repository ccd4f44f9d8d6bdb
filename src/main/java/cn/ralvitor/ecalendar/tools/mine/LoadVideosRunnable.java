package cn.ralvitor.ecalendar.tools.mine;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Reads the device's videos (newest first) into SelectVideosFromDeviceActivity's list, then tells
 * its handler (message 0).
 */
public class LoadVideosRunnable implements Runnable {
	private SelectVideosFromDeviceActivity activity;

	public LoadVideosRunnable(SelectVideosFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null,
					MediaStore.Video.Media.DATE_ADDED + " DESC");
			if (activity.cursor != null) {
				while (activity.cursor.moveToNext()) {
					VideoAdapter.VideoItem item = new VideoAdapter.VideoItem();
					item.id = activity.cursor.getLong(0);
					item.path = activity.cursor.getString(1);
					activity.videoList.add(item);
				}
				activity.cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
