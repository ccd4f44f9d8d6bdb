package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout with a slide-to-unlock track: a drag from its left part across more than two thirds of
 * its width sends message 2 to the main handler.
 */
public class SliderRelativeLayout extends RelativeLayout {
	/** The message sent to the main handler when the slider is unlocked. */
	public static final int MSG_UNLOCK = 2;

	private Handler mainHandler;
	private float downX = -1;

	public SliderRelativeLayout(Context context) {
		super(context);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a drag that starts on the left third moves the slider.
			downX = event.getX() < getWidth() / 3f ? event.getX() : -1;
			return true;
		case MotionEvent.ACTION_UP:
			if (downX >= 0 && event.getX() - downX > getWidth() * 2f / 3f && mainHandler != null) {
				mainHandler.sendEmptyMessage(MSG_UNLOCK);
			}
			downX = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
