package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between start and stop; an acceleration of more than 2.5 g on any
 * axis counts as a shake and is told to the callback.
 */
final class ShakeSensor implements SensorEventListener {
    final ShakeView view;
    private final SensorManager sensorManager;
    private ShakeCallback callback;

    ShakeSensor(ShakeView view, Context context) {
        this.view = view;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    void start(ShakeCallback callback) {
        this.callback = callback;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float limit = SensorManager.GRAVITY_EARTH * 2.5f;
        if (callback != null && (Math.abs(event.values[0]) > limit || Math.abs(event.values[1]) > limit
                || Math.abs(event.values[2]) > limit)) {
            callback.stopShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
