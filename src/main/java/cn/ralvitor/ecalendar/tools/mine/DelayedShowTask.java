package cn.ralvitor.ecalendar.tools.mine;

import android.view.View;

import cn.ralvitor.ecalendar.R;

/**
 * Shows AttachmentActivity's folder browser once its folder is read.
 */
public class DelayedShowTask implements Runnable {
	private AttachmentActivity activity;

	public DelayedShowTask(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		View container = activity.findViewById(R.id.folder_container);
		if (container != null) {
			container.setVisibility(View.VISIBLE);
		}
	}
}
