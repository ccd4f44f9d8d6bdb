package cn.ralvitor.ecalendar.tools.mine;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the videos SelectVideosFromDeviceActivity has read.
 */
public class VideoHandler extends Handler {
	private SelectVideosFromDeviceActivity activity;

	public VideoHandler(SelectVideosFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.videoAdapter == null) {
			activity.videoAdapter = new VideoAdapter(activity);
			activity.gridView.setAdapter(activity.videoAdapter);
			activity.gridView.setOnItemClickListener(activity.videoAdapter);
		}
		activity.videoAdapter.notifyDataSetChanged();
	}
}
