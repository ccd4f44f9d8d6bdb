package cn.ralvitor.ecalendar.tools.task.activity;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class StatusHideUpdateListener implements AnimatorUpdateListener {
    final TaskDetailAndEditActivity activity;

    StatusHideUpdateListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Each frame passes the same animated Float to all three ViewHelper calls on priorityArrowView; a
        // non-Float value fails the cast.
        float value = (Float) animator.getAnimatedValue();
        ViewHelper.setAlpha(this.activity.priorityArrowView, value);
        ViewHelper.setScaleX(this.activity.priorityArrowView, value);
        ViewHelper.setScaleY(this.activity.priorityArrowView, value);
    }
}
