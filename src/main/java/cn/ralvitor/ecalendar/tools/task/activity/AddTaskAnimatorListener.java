package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * One callback shows the contact and remind rows, another hides the options row, and the third
 * does nothing.
 */
final class AddTaskAnimatorListener extends AnimatorListenerAdapter {

    private final AddTaskActivity activity;

    AddTaskAnimatorListener(final AddTaskActivity addTaskActivity) {
        this.activity = addTaskActivity;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        activity.contactRow.setVisibility(View.VISIBLE);
        activity.remindRow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        activity.optionsLayout.setVisibility(View.GONE);
    }
}
