package cn.ralvitor.ecalendar.ui.contact;

import android.widget.BaseAdapter;
import android.widget.LinearLayout;

// Scales the option row's height and alpha with the animated value.
final class ExpandUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final BaseAdapter adapter;
    final LinearLayout.LayoutParams params;
    final int maxHeight;
    final LinearLayout layout;

    ExpandUpdateListener(BaseAdapter adapter, LinearLayout.LayoutParams params, int maxHeight, LinearLayout layout) {
        this.adapter = adapter;
        this.params = params;
        this.maxHeight = maxHeight;
        this.layout = layout;
        return;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // Height is getAnimatedValue() times maxHeight, cut to int; with 120 pixels, 0.5 gives 60 and 1.0 gives
        // 120. The same params object is set again so the row lays out anew.
        this.params.height = (int) ((Float) animator.getAnimatedValue() * this.maxHeight);
        this.layout.setLayoutParams(this.params);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.layout, ((Float) animator.getAnimatedValue()).floatValue());
        return;
    }
}
