/*
 * Makes every menu item visible as the expand animations start, undoing the hiding done during the
 * mask fade-in.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

final class ShowGroupsAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	 final IconMenuDialog dialog;

	 ShowGroupsAnimListener(IconMenuDialog menuDialog) {
		
		dialog=menuDialog;
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		
		for (ViewGroup group : dialog.itemViews) {
			// Views already visible are left alone, so only those hidden by ItemsAnimListener
			// change state.
			if (group.getVisibility() != View.VISIBLE) {
				group.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		
	}
}
