/*
 * SlidingDrawer that takes over a touch gesture once the finger moves past the touch slop in the
 * opening or closing direction. It notifies a listener when it takes over. When closed, it
 * consumes touches only from gestures that started near the bottom of the screen.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SlidingDrawer;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class MySlidingDrawer extends SlidingDrawer {
	private float downX, downY;
	private int touchSlop;
	private SlidingMoveListener moveListener;
	private int maxTopPixels = 0;
	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);  
        touchSlop = configuration.getScaledTouchSlop();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen height minus 50dp; onTouchEvent compares the gesture's start y against it.
        maxTopPixels = getResources().getDisplayMetrics().heightPixels -  CalendarUtils.dipToPx(context, 50f);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
        case MotionEvent.ACTION_MOVE:
                int currentTouchX = (int) Math.abs((x - downX));
                // Positive movement means downward when open (closing) and upward when closed
                // (opening); horizontal movement is ignored.
                int currentTouchY = isOpened() ? (int) (y - downY) : (int) (downY - y);
                if (currentTouchY > touchSlop) {
                        intercept = true;
                }
                break;
        }
        // The base class still sees every event, so the drawer can track the drag it takes over.
        super.onInterceptTouchEvent(ev);
        if (intercept) {
            if (moveListener != null) {
            	moveListener.onMove();
            }
            return true;
        }
        return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // When open, every touch is consumed.
        if (isOpened()) {
			return true;
		}
        // When closed, touches are consumed only if the gesture began at or below maxTopPixels, so
        // higher touches pass to views underneath.
        if (downY<maxTopPixels) {
        	return false;
        }
		return true;
	}
	public void setOnMoveListener(SlidingMoveListener moveListener) {
		this.moveListener = moveListener;
	}
}
