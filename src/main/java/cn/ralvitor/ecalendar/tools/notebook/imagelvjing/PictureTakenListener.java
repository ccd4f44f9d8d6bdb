package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.hardware.Camera;

/**
 * Takes the shot's JPEG data and has it saved off the main thread.
 */
class PictureTakenListener implements Camera.PictureCallback {
	private final MyCameraActivity activity;

	PictureTakenListener(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		activity.pictureData = data;
		activity.executor.execute(activity.previewRunnable);
	}
}
