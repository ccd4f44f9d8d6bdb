package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;

/**
 * A tapped thumbnail drops its shot from the pictures to return.
 */
class ThumbnailClickListener implements View.OnClickListener {
	private final MyCameraActivity activity;

	ThumbnailClickListener(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultFiles.remove(v.getTag());
		activity.thumbnailLayout.removeView(v);
	}
}
