/*
 * Image view that reacts to shakes through a ShakeSensor. start creates a fresh sensor bound to
 * this view, keeps the given vibrator and passes the sensor the callback; stop halts it. When the
 * callback's stopShake runs, it sets isShaking, asks the listener to start its animation, vibrates
 * for 100 ms and stops the sensor. Both the listener and the vibrator may be null and are then
 * skipped.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShakeView extends ImageView {
	ShakeSensor shakeSensor;
	boolean isShaking = false;
	Vibrator vibrator;
	OnShakeListener shakeListener;
	Context context;
	public ShakeView(Context context) {
		super(context);
		this.context = context;
	}
	public ShakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public ShakeView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	ShakeCallback shakeCallback = new ShakeCallback() {
	
		@Override
		public void stopShake() {
			isShaking = true;
			if (shakeListener != null) {
				shakeListener.startAnimation();
			}
			if(vibrator!= null){
				vibrator.vibrate(100);
			}
			if (shakeSensor != null) {
				shakeSensor.stop();
			}
		}		
	};
	public void stop(){
		isShaking = true;
		if (shakeSensor != null) {
			shakeSensor.stop();
		}
	}
	public void start(Vibrator vibrator) {
		// isShaking is false only between start and either a handled shake or a call to stop.
		isShaking = false;
		shakeSensor = new ShakeSensor(this,context);
		this.vibrator = vibrator;
		shakeSensor.start(shakeCallback);
	}
	public void setOnShakeListener(OnShakeListener listener){
		shakeListener = listener;
	}
	
	
}
