package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens (state -2, the height shrank) or
 * closes (-3, it grew back).
 */
public class ResizeRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_SHOWN = -2;
    public static final int KEYBOARD_HIDDEN = -3;

    /** Told of the keyboard state. */
    public interface OnkbdStateListener {
        void onState(int state);
    }

    private OnkbdStateListener listener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnkbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onState(h < oldh ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN);
        }
    }
}
