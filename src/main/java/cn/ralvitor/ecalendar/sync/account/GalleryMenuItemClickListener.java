package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

import cn.ralvitor.ecalendar.ui.base.dialog.OptionActionListener;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;

/**
 * Avatar menu, "pick from the gallery": the picked image is cropped (result 101).
 */
final class GalleryMenuItemClickListener implements OptionActionListener {

	private final PersonalInfoActivity activity;
	private final OptionListDialog dialog;

	GalleryMenuItemClickListener(PersonalInfoActivity activity, OptionListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onOptionClick() {
		dialog.dismiss();
		activity.prepareFiles(false);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 101);
	}
}
