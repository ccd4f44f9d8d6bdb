package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Follows how the phone is held (accelerometer): 1 upright, 0 turned left, 2 turned right; the
 * next shot is rotated to match.
 */
class OrientationListener implements SensorEventListener {
	private final MyCameraActivity activity;

	OrientationListener(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		activity.tiltX = event.values[0];
		activity.tiltY = event.values[1];
		int orientation;
		if (Math.abs(activity.tiltX) > Math.abs(activity.tiltY)) {
			orientation = activity.tiltX > 0 ? 0 : 2;
		} else {
			orientation = 1;
		}
		if (orientation != activity.orientation && activity.camera != null) {
			activity.orientation = orientation;
			try {
				android.hardware.Camera.Parameters params = activity.camera.getParameters();
				int rotation = activity.cameraId == 0 ? (orientation == 0 ? 0 : orientation == 2 ? 180 : 90)
						: (orientation == 1 ? 270 : orientation == 2 ? 180 : 0);
				params.setRotation(rotation);
				activity.camera.setParameters(params);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else {
			activity.orientation = orientation;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
