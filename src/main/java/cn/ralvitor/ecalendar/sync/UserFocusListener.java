package cn.ralvitor.ecalendar.sync;

import android.view.View;

/**
 * Opens the birthday picker when the birthday field takes the focus.
 */
final class UserFocusListener implements View.OnFocusChangeListener {
	private final PersonalCenterActivity activity;

	UserFocusListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.selectedBirthday = activity.birthdayEdit.getText().toString();
			activity.showBirthdayPicker();
		}
	}
}
