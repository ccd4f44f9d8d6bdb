/*
 * Animates a LinearLayout's height and fade together: on every animator frame, its height and
 * alpha are scaled by the same animated fraction.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

final class HeightAnimationListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final int maxHeight;
    final LinearLayout layout;

    HeightAnimationListener(MembersActivity activity, LinearLayout.LayoutParams params, int maxHeight, LinearLayout layout) {
        this.activity = activity;
        this.params = params;
        this.maxHeight = maxHeight;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // The animated Float is used both as the height factor and as the alpha. With maxHeight
        // 300 and value 0.5, the height becomes 150 and the alpha 0.5. The int cast truncates, so
        // 0.999 of 300 gives 299.
        this.params.height = (int)((float)this.maxHeight * ((Float)animator.getAnimatedValue()).floatValue());
        // The mutated params must be set again for the new height to take effect in layout.
        this.layout.setLayoutParams(this.params);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.layout, (Float) animator.getAnimatedValue());
    }
}
