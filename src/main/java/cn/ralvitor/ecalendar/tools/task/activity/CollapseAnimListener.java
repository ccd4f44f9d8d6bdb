/*
 * Sets the toggle icon when the menu's closing rotation starts, choosing the icon from the item
 * picked just before the close.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;

final class CollapseAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final IconMenuDialog dialog;

	CollapseAnimListener(IconMenuDialog menuDialog) {

		dialog = menuDialog;
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

		ImageView toggleIcon = dialog.toggleIcon;
		int resId;
		// With three icons the last index is 2, so picking the third item shows the checked down
		// icon; -1 from a cancel, 0 or 1 shows the plain one.
		if (dialog.selectedIndex == -1 + dialog.itemIconResIds.length) {
			resId = R.drawable.notes_menu_down_gou;
		} else {
			resId = R.drawable.notes_menu_down;
		}
		toggleIcon.setImageResource(resId);
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

	}
}
