package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes every item visible again, since ItemsAnimListener left them INVISIBLE.
 */
final class ShowGroupsAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	 final IconMenuDialog dialog;

	 ShowGroupsAnimListener(IconMenuDialog iconmenudialog) {
		
		dialog=iconmenudialog;
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator aa) {
		
		for (ViewGroup viewgroup : dialog.itemViews) {
			if (viewgroup.getVisibility() != View.VISIBLE) {
				viewgroup.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator aa) {
		
	}
}
