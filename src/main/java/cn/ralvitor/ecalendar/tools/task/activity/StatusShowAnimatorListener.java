/*
 * Keeps priorityArrowView's tag in step with an animation's run state: true while it runs, false
 * once it ends or is cancelled. TaskDetailScrollListener reads this tag to avoid starting another
 * fade. With this listener the view is hidden at the end and stays visible on cancel.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class StatusShowAnimatorListener extends AnimatorListenerAdapter {
    final TaskDetailAndEditActivity activity;

    StatusShowAnimatorListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The tag is set before the first frame, so scroll events during the run see it as busy.
        this.activity.priorityArrowView.setTag(Boolean.valueOf(true));
        this.activity.priorityArrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(View.VISIBLE);
    }
}
