package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Slide-to-unlock area: a drag to the right over more than two thirds of its width sends message 2
 * to the handler set with setMainHandler.
 */
public class SliderRelativeLayout extends RelativeLayout {
    private Handler mainHandler;
    private float downX;

    public SliderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainHandler(Handler handler) {
        this.mainHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (mainHandler != null && event.getX() - downX > getWidth() * 2 / 3f) {
                    mainHandler.sendEmptyMessage(2);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
