/*
 * Swaps the toggle to the close icon as soon as the opening rotation begins.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;

 final class ExpandAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	 final IconMenuDialog dialog;

	 ExpandAnimListener(IconMenuDialog menuDialog) {
		dialog=menuDialog;
		
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		// The icon is set at start rather than at end, so it is already in place during the 300 ms
		// turn.
		dialog.toggleIcon.setImageResource(R.drawable.title_menu_close);
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		
	}
}
