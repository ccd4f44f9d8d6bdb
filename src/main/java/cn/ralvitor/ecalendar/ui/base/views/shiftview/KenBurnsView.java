package cn.ralvitor.ecalendar.ui.base.views.shiftview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A background picture that slowly zooms in and out (the Ken Burns effect) while shown.
 */
public class KenBurnsView extends ImageView {
    private ObjectAnimator animator;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void resume() {
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f), PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f));
            animator.setDuration(10000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        } else {
            animator.resume();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }
}
