/*
 * Drives the mask fade-in: it shows the mask and hides the items at start, then at the end
 * measures the item slide distances and starts the expansion.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

final class ItemsAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final IconMenuDialog dialog;

	ItemsAnimListener(IconMenuDialog menuDialog) {

		dialog = menuDialog;

	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		dialog.maskView.setVisibility(View.VISIBLE);
		for (Iterator iterator = dialog.itemViews.iterator(); iterator
				.hasNext();) {
			ViewGroup group = (ViewGroup) iterator.next();
			// Items stay invisible until ShowGroupsAnimListener shows them when expandSet starts.
			group.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

		// Item animations are rebuilt only when the toggle has moved
		float toggleY = dialog.toggleLayout.getY();
		if (dialog.lastToggleY != toggleY) {
			int i = dialog.itemViews.size();
			for (int j = 0; j < i; j++) {
				ViewGroup group = dialog.itemViews.get(j);
				ItemAnimParams params = new ItemAnimParams(dialog,
						group.getLayoutParams());
				if (dialog.itemOffsetY == 0.0f)
					dialog.itemOffsetY = toggleY - group.getY();
				// Example: with the first item 168 px below the toggle, itemOffsetY is -168 and
				// item 2 gets -504, so collapsing slides it up onto the toggle and expanding
				// brings it back.
				float distance = dialog.itemOffsetY * (float) (1 + j);
				params.slideDownAnimator.setFloatValues(new float[] { 0.0f, distance });
				params.slideUpAnimator.setFloatValues(new float[] { distance, 0.0f });
				params.attach(group);
			}

			// Stored so a reopen at the same place reuses the animators already in the sets.
			dialog.lastToggleY = toggleY;
		}
		dialog.expandSet.start();

	}
}
