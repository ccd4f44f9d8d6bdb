package cn.ralvitor.ecalendar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * A shake brings WeekActivity's week back to today, as on the calendar screen: readings closer
 * than 80 ms are dropped, and a change of acceleration of 1000 (per ms, times 10000) or more is a
 * shake.
 */
final class ShakeListener implements SensorEventListener {
	final WeekActivity activity;
	private float lastX;
	private float lastY;
	private float lastZ;

	ShakeListener(WeekActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - activity.lastTime;
		if (interval < 80) {
			return;
		}
		activity.lastTime = now;
		float deltaX = event.values[0] - lastX;
		float deltaY = event.values[1] - lastY;
		float deltaZ = event.values[2] - lastZ;
		lastX = event.values[0];
		lastY = event.values[1];
		lastZ = event.values[2];
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
		if (speed >= 1000 && !(activity.nowViewYear == activity.nowYear && activity.nowViewMonth == activity.nowMonth
				&& activity.nowViewDate == activity.nowDay)) {
			activity.nowViewYear = activity.nowYear;
			activity.nowViewMonth = activity.nowMonth;
			activity.nowViewDate = activity.nowDay;
			activity.weekView.setTheDate(activity.nowYear, activity.nowMonth, activity.nowDay, false);
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
