package cn.ralvitor.ecalendar.tools.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Reads drags and flings from a photo view's touches and tells the gesture listener; subclasses
 * add pinch scaling.
 */
public class TouchAttacher {

	/** Told the drags, flings and scalings read from the touches. */
	public interface GestureListener {
		void onDrag(float dx, float dy);

		void onFling(float startX, float startY, float velocityX, float velocityY);

		void onScale(float scaleFactor, float focusX, float focusY);
	}

	GestureListener gestureListener;
	private final float touchSlop;
	private final float minimumVelocity;
	private VelocityTracker velocityTracker;
	private float lastTouchX;
	private float lastTouchY;
	private boolean dragging;

	public TouchAttacher(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/** Whether a pinch is under way (never, without pinch reading). */
	public boolean isScaling() {
		return false;
	}

	/** Reads one touch; always consumes it. */
	public boolean handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastTouchX;
			float dy = event.getY() - lastTouchY;
			if (!dragging) {
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging) {
				if (!isScaling() && gestureListener != null) {
					gestureListener.onDrag(dx, dy);
				}
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && velocityTracker != null) {
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				float vX = velocityTracker.getXVelocity();
				float vY = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && gestureListener != null) {
					gestureListener.onFling(lastTouchX, lastTouchY, -vX, -vY);
				}
			}
			// fall through: the tracker is done
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
