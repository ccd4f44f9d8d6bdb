package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's albums (picture buckets, newest first) with their counts and covers, then
 * has the screen show them (message 1).
 */
class LoadAlbumsTask implements Runnable {
	private final SelectPicturesFromDeviceActivity activity;

	LoadAlbumsTask(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LinkedHashMap counts = new LinkedHashMap();
		Cursor cursor = activity.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "bucket_display_name" }, null, null, "date_added DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				if (name == null) {
					continue;
				}
				Integer n = (Integer) counts.get(name);
				counts.put(name, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
			}
			cursor.close();
		}
		for (Object o : counts.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			AlbumInfo album = new AlbumInfo();
			album.bucketName = (String) entry.getKey();
			album.count = ((Integer) entry.getValue()).intValue();
			activity.loadAlbumCover(album);
			activity.albums.add(album);
		}
		activity.uiHandler.sendEmptyMessage(1);
	}
}
