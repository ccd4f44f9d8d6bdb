/*
 * Makes the contacts layout visible as soon as the fade-in started by ShowListAnimRunnable begins,
 * so the change in alpha from 0 to 1 can be seen. End and cancel do nothing, so the layout stays
 * visible even if the animation is cancelled.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class AlphaAnimatorListener
extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final ShowListAnimRunnable runnable;

    AlphaAnimatorListener(ShowListAnimRunnable showListAnimRunnable) {
        this.runnable = showListAnimRunnable;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.runnable.host.contactsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
}
