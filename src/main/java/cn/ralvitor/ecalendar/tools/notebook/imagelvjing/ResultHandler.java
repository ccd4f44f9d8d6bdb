package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.os.Handler;
import android.os.Message;

/**
 * The picture screen's work on the main thread: 1 the albums are read (the album list is
 * shown), 2 show the album list, 3 thumbnails were loaded.
 */
class ResultHandler extends Handler {
	private final SelectPicturesFromDeviceActivity activity;

	ResultHandler(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.setMode(0);
			break;
		case 2:
			if (activity.albumAdapter == null) {
				activity.albumAdapter = new AlbumAdapter(activity);
			}
			activity.gridView.setAdapter(activity.albumAdapter);
			break;
		case 3:
			if (activity.mode == 1 && activity.imageAdapter != null) {
				activity.imageAdapter.notifyDataSetChanged();
			} else if (activity.albumAdapter != null) {
				activity.albumAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
