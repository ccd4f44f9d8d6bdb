/*
 * A GridView whose touch handling can be switched off. While canScroll is false, both the
 * intercept and touch callbacks return false without reaching GridView, so the grid neither
 * scrolls nor consumes touches. Touches then pass on to other views.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {
	/**
	 * Starts true, so the grid behaves like a plain GridView until setCanScroll(false) is called.
	 */
	private boolean canScroll = true;
	float scrollOffset = 0;

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

}
