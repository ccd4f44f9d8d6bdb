package cn.ralvitor.ecalendar.tools.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Returns the chosen videos' paths ("videos") to the screen that opened
 * SelectVideosFromDeviceActivity.
 */
public class ConfirmClickListener implements View.OnClickListener {
	private SelectVideosFromDeviceActivity activity;

	public ConfirmClickListener(SelectVideosFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		for (Object o : activity.videoList) {
			VideoAdapter.VideoItem item = (VideoAdapter.VideoItem) o;
			if (item.selected) {
				paths.add(item.path);
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("videos", paths);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
