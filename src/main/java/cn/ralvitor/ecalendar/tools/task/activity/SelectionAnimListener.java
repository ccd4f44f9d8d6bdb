/*
 * Finishes a close: reports a changed pick as the mask fade-out starts, and dismisses the dialog
 * when the fade-out ends.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

 final class SelectionAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	 final IconMenuDialog dialog;

	 SelectionAnimListener(IconMenuDialog menuDialog) {
		dialog=menuDialog;
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		dialog.maskView.setVisibility(View.VISIBLE);
		// Skips cancels (-1) and a repeat pick of the item set by setSelectedIndex, so only a
		// change is reported.
		if (dialog.listener != null && dialog.selectedIndex >= 0
				&& dialog.selectedIndex != dialog.displayedIndex) {
			dialog.listener.onItemSelected(dialog.selectedIndex,
					dialog.itemIconResIds.length);
		}

	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

		dialog.dismiss();
	}
}
