package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells its listener when the soft keyboard opens (-2) or closes (-3), seen from
 * its own height shrinking or growing by more than a quarter.
 */
public class MyRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_SHOW = -2;
    public static final int KEYBOARD_HIDE = -3;
    private KeyboardStateListener listener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            listener.onState(KEYBOARD_SHOW);
        } else if (h - oldh > h / 4) {
            listener.onState(KEYBOARD_HIDE);
        }
    }
}
