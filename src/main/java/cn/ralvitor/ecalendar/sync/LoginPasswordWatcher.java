package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * LoginGuideActivity's password field: its clear button shows while it has text (8), else hides
 * (9).
 */
final class LoginPasswordWatcher implements TextWatcher {

	private final LoginGuideActivity activity;

	LoginPasswordWatcher(LoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.handler.sendEmptyMessage(s.length() > 0 ? 8 : 9);
	}
}
