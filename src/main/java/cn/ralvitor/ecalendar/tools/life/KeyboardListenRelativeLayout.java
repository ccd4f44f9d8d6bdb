package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The input area of LifeMessageActivity: tells its listener when the keyboard comes up (the area
 * shrinks) or goes down (it grows again).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	private KeyboardStateListener listener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setOnKeyboardStateListener(KeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null && oldh > 0 && h != oldh) {
			listener.onKeyboardStateChanged(h < oldh);
		}
	}
}
