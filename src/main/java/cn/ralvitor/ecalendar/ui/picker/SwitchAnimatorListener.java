package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/**
 * Ends a page switch of TimeRangeDialog: the page sliding in is shown when the slide starts; at
 * the end the page left is hidden (its slide undone) and the new page becomes the current one.
 */
final class SwitchAnimatorListener extends AnimatorListenerAdapter {
	final TimeRangeDialog owner;

	SwitchAnimatorListener(TimeRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		owner.pendingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.currentView.setVisibility(View.INVISIBLE);
		ViewHelper.setTranslationY(owner.currentView, 0F);
		owner.currentView = owner.pendingView;
		owner.currentView.setVisibility(View.VISIBLE);
		owner.timelineShown = owner.currentView == owner.timelinePicker.getView();
	}
}
