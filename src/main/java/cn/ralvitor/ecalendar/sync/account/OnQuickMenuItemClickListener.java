package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.ui.base.dialog.OptionActionListener;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;

/**
 * Avatar menu, "take a photo": the camera writes to a new cache file (result 102).
 */
final class OnQuickMenuItemClickListener implements OptionActionListener {

	private final PersonalInfoActivity activity;
	private final OptionListDialog dialog;

	OnQuickMenuItemClickListener(PersonalInfoActivity activity, OptionListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onOptionClick() {
		dialog.dismiss();
		activity.prepareFiles(true);
		activity.launchCamera();
	}
}
