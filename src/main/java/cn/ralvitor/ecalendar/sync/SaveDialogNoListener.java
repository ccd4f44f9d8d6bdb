package cn.ralvitor.ecalendar.sync;

import android.view.View;

/**
 * "Save?" no: the changes are dropped; leaving goes on to the logout prompt or closes the screen.
 */
final class SaveDialogNoListener implements View.OnClickListener {
	private final PersonalCenterActivity activity;

	SaveDialogNoListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.userInfo.hasChanges = false;
		if (activity.isExitAfterSave) {
			activity.showLogoutDialog();
		} else {
			activity.finish();
		}
	}
}
