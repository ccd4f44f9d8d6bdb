package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * The camera screen on the main thread: 1 shows the last shot's thumbnail (with one picture
 * wanted, the shot is returned at once), 2 lets the camera go on, 5 tells that the camera cannot
 * be used.
 */
class CameraHandler extends Handler {
	private final MyCameraActivity activity;

	CameraHandler(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.onlyMode) {
				activity.onClick(activity.findViewById(R.id.btn_done));
				return;
			}
			ImageView thumbnail = new ImageView(activity);
			thumbnail.setImageBitmap(activity.lastBitmap);
			thumbnail.setTag(activity.resultFiles.get(activity.resultFiles.size() - 1));
			thumbnail.setOnClickListener(activity.buttonClickListener);
			activity.thumbnailLayout.addView(thumbnail,
					new LinearLayout.LayoutParams(activity.thumbnailSize, activity.thumbnailSize));
			activity.thumbnailScroll.fullScroll(View.FOCUS_DOWN);
			break;
		case 2:
			post(activity.cameraOpenRunnable);
			break;
		case 5:
			Toast.makeText(activity, R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
