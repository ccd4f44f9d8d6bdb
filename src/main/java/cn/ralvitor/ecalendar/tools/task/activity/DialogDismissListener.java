/*
 * Sends a tracking event each time the icon menu dialog is dismissed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.manager.EventTracker;

final class DialogDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	 final IconMenuDialog dialog;

	 DialogDismissListener(IconMenuDialog menuDialog) {
		
		dialog = menuDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {

		// Runs for any dismissal, including the one at the end of the fade-out after an item was
		// picked.
		EventTracker.onEvent("priority", "clickToClose");
	}
}
