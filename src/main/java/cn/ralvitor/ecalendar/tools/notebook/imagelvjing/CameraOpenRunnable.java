package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/**
 * Restarts the camera preview after a shot and lets the shutter be pressed again.
 */
class CameraOpenRunnable implements Runnable {
	private final MyCameraActivity activity;

	CameraOpenRunnable(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.camera != null) {
				activity.camera.startPreview();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		activity.shutterButton.setClickable(true);
	}
}
