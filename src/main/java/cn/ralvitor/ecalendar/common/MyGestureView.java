package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content and turns a quick horizontal fling into a swipe: to the right always
 * (when enabled), to the left too in swipe mode 2.
 */
public class MyGestureView extends FrameLayout {
    /** Told of a swipe. */
    public interface SwipeListener {
        void onSwipe();
    }

    private SwipeListener leftListener;
    private SwipeListener rightListener;
    private boolean swipeEnabled = true;
    private boolean gestureEnabled = true;
    private int swipeMode = 1;
    private final GestureDetector detector;

    public MyGestureView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || !swipeEnabled || !gestureEnabled) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                float min = 80 * getResources().getDisplayMetrics().density;
                if (Math.abs(dx) < min || Math.abs(dx) < 2 * Math.abs(dy)) {
                    return false;
                }
                if (dx > 0 && rightListener != null) {
                    rightListener.onSwipe();
                    return true;
                } else if (dx < 0 && swipeMode == 2 && leftListener != null) {
                    leftListener.onSwipe();
                    return true;
                }
                return false;
            }
        });
    }

    /** Puts the content in; swipeEnabled decides whether swipes count on this screen. */
    public void setContent(View content, boolean swipeEnabled) {
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.swipeEnabled = swipeEnabled;
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** 1: only a swipe to the right counts; 2: both directions. */
    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    public void setLeftSwipeListener(SwipeListener listener) {
        leftListener = listener;
    }

    public void setRightSwipeListener(SwipeListener listener) {
        rightListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
