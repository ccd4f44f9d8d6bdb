/*
 * Sends each touch event first to a platform ScaleGestureDetector, whose callbacks go to a
 * ScaleListener bound to this attacher, and then to the parent TouchAttacher's own handling.
 */
package cn.ralvitor.ecalendar.tools.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public final class ScaleGestureAttacher extends TouchAttacher {
	protected final ScaleGestureDetector detector;

	public ScaleGestureAttacher(Context context) {
		super(context);
		ScaleListener listener = new ScaleListener(this);
		detector = new ScaleGestureDetector(context, listener);
	}

	@Override
	public final boolean isScaling() {
		return detector.isInProgress();
	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		boolean result = true;
		// If either step throws IllegalArgumentException, the exception is swallowed and the
		// default true is returned.
		try {
			detector.onTouchEvent(event);
			result = super.handleTouch(event);
		} catch (IllegalArgumentException e) {}
		return result;
	}
}
