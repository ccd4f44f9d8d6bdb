package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class ExpandAlphaUpdateListener implements AnimatorUpdateListener {
    final int baseWidth;
    final View view;
    final LinearLayout.LayoutParams params;
    private final InviteMembersActivity activity;

    ExpandAlphaUpdateListener(final InviteMembersActivity activity, final LinearLayout.LayoutParams params, final int baseWidth, final View view) {
        this.activity = activity;
        this.params = params;
        this.baseWidth = baseWidth;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The value from getAnimatedValue() must be a Float. With baseWidth 200, 0.25 gives width 50 and 0, and
        // 0.75 gives width 150 and 0.5.
        float fraction = (Float) animation.getAnimatedValue();
        this.params.width = (int) (this.baseWidth * fraction);
        // stay invisible for the first half, then fade in
        if (fraction < 0.5f) {
            ViewHelper.setAlpha(this.view, 0.0f);
        } else {
            ViewHelper.setAlpha(this.view, (fraction - 0.5f) * 2.0f);
        }
        this.view.setLayoutParams(this.params);
    }
}
