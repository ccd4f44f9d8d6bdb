package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class WidthAnimatorUpdateListener implements AnimatorUpdateListener {
    final ViewGroup.LayoutParams params;
    final View view;
    private final InviteMembersActivity activity;

    WidthAnimatorUpdateListener(final InviteMembersActivity activity, final ViewGroup.LayoutParams params, final View view) {
        this.activity = activity;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The value from getAnimatedValue() must be an Integer, since it is cast and unboxed into the pixel
        // width. The params are set again so the view is laid out anew.
        params.width = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
