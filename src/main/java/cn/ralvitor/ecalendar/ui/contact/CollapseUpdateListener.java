package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;

// Scales the option row's height and alpha with the animated value.
final class CollapseUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ExpandableContactAdapter2 adapter;
    final LinearLayout.LayoutParams params;
    final int maxHeight;
    final SubItemViewHolder holder;

    CollapseUpdateListener(ExpandableContactAdapter2 adapter, LinearLayout.LayoutParams params, int maxHeight, SubItemViewHolder holder) {
        this.adapter = adapter;
        this.params = params;
        this.maxHeight = maxHeight;
        this.holder = holder;
        return;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // Height is getAnimatedValue() times maxHeight, cut to int; with 120 pixels, 0.25 gives 30 and 0 gives 0.
        // The shared params object is set again so the row lays out anew.
        this.params.height = (int) ((Float) animator.getAnimatedValue() * this.maxHeight);
        this.holder.optionLayout.setLayoutParams(this.params);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.holder.optionLayout, ((Float) animator.getAnimatedValue()).floatValue());
        return;
    }
}
