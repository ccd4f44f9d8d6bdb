/*
 * Animates a member row's action area open or closed, setting its height and alpha from the same
 * animated fraction on every frame.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

final class ItemHeightAnimationListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final int maxHeight;
    final MemberViewHolder holder;

    ItemHeightAnimationListener(MembersActivity activity, LinearLayout.LayoutParams params, int maxHeight, MemberViewHolder holder) {
        this.activity = activity;
        this.params = params;
        this.maxHeight = maxHeight;
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // With maxHeight 200 and a fraction of 0.25, the area is 50 pixels tall at alpha 0.25; the
        // int cast truncates any fractional pixel.
        this.params.height = (int)((float)this.maxHeight * ((Float)animator.getAnimatedValue()).floatValue());
        // The same params object is changed and set again on each frame so that the new height
        // takes effect.
        this.holder.expandLayout.setLayoutParams(this.params);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.holder.expandLayout, (Float) animator.getAnimatedValue());
    }
}
