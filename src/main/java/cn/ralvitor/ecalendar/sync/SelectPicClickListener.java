package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionActionListener;

/**
 * Avatar from the gallery: makes the crop target and opens the picker.
 */
final class SelectPicClickListener implements OptionActionListener {
	private final PersonalCenterActivity activity;
	private final OptionListDialog dialog;

	SelectPicClickListener(PersonalCenterActivity activity, OptionListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onOptionClick() {
		dialog.dismiss();
		activity.createPhotoFiles(false);
		activity.pickImageFromGallery();
	}
}
