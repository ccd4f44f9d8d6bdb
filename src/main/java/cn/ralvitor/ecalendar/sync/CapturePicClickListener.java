package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionActionListener;

/**
 * Avatar from the camera: makes the photo and crop files and opens the camera.
 */
final class CapturePicClickListener implements OptionActionListener {
	private final PersonalCenterActivity activity;
	private final OptionListDialog dialog;

	CapturePicClickListener(PersonalCenterActivity activity, OptionListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onOptionClick() {
		dialog.dismiss();
		activity.createPhotoFiles(true);
		activity.takePhoto();
	}
}
