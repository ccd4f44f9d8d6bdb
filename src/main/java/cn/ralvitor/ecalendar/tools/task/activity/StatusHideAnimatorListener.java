/*
 * Keeps priorityArrowView's tag in step with an animation's run state: true while it runs, false
 * once it ends or is cancelled. TaskDetailScrollListener reads this tag and starts no new fade
 * while it is true. With this listener the view stays visible at the end and is hidden on cancel.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class StatusHideAnimatorListener extends AnimatorListenerAdapter {
    final TaskDetailAndEditActivity activity;

    StatusHideAnimatorListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The tag is set before the first frame, so a scroll event during the animation already
        // sees it as running.
        this.activity.priorityArrowView.setTag(Boolean.valueOf(true));
        this.activity.priorityArrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(View.GONE);
    }
}
