package cn.ralvitor.ecalendar.sync;

import android.view.View;

/**
 * "Save?" yes: posts the changed profile fields (syncauto).
 */
final class SaveDialogYesListener implements View.OnClickListener {
	private final PersonalCenterActivity activity;

	SaveDialogYesListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.syncauto();
	}
}
