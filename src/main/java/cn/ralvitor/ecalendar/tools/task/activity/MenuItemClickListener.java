/*
 * Handles a tap on one menu item: it records the item's index, shows its icon and starts the same
 * close animations as a cancel.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MenuItemClickListener implements android.view.View.OnClickListener {

	final int index;
	final IconMenuDialog dialog;

	MenuItemClickListener(IconMenuDialog menuDialog, int itemIndex) {
		
		index = itemIndex;
		dialog=menuDialog;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		dialog.selectedIndex = index;
		// The icon changes at once, before the collapse, so the toggle shows the pick while the
		// items fold.
		dialog.selectedIcon.setImageResource(dialog.itemIconResIds[index]);
		dialog.rotateCloseAnimator.start();
		dialog.fadeOutAnimator.start();
		dialog.collapseSet.start();
	}
}
