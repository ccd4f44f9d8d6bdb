package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A tab that takes all touches itself and passes its checked state to its children.
 */
public class CheckedInterceptLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;

    public CheckedInterceptLinearLayout(Context context) {
        super(context);
    }

    public CheckedInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        apply(this, checked);
    }

    private static void apply(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
            child.setSelected(checked);
            if (child instanceof ViewGroup) {
                apply((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
