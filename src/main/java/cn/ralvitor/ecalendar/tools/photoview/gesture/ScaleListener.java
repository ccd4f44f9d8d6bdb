/*
 * Passes each pinch step from the ScaleGestureDetector to the owner attacher's gestureListener as
 * a scale factor plus focus point.
 */
package cn.ralvitor.ecalendar.tools.photoview.gesture;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleGestureAttacher owner;

	ScaleListener(ScaleGestureAttacher attacher) {
		owner = attacher;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		boolean result;
		// NaN or infinite factors are not forwarded. Returning false leaves the event unconsumed,
		// so the detector keeps measuring from its previous span.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			result = false;
		} else {
			owner.gestureListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
			result = true;
		}
		return result;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
	}
}
