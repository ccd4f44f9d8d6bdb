/*
 * Toggles ContactDetailsEditPage's overlayView directly, so that view must exist on the page
 * before the animator starts. Start and end each change both visibility and clickability, leaving
 * the overlay gone and clickable once the animation finishes.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

// Keeps the overlay visible but not clickable while the animation runs, hides it when it ends.
final class VisibilityToggleListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final ContactDetailsEditPage owner;

    VisibilityToggleListener(ContactDetailsEditPage page) {
        this.owner = page;
        return;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        return;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.owner.overlayView.setVisibility(View.VISIBLE);
        this.owner.overlayView.setClickable(false);
        return;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.owner.overlayView.setVisibility(View.GONE);
        this.owner.overlayView.setClickable(true);
        return;
    }
}
