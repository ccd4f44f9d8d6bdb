package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * BindOauthActivity's password field: its clear button shows only while it has text.
 */
final class BindEmailWatcher implements TextWatcher {
	private final BindOauthActivity activity;

	BindEmailWatcher(BindOauthActivity activity) {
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
		if (activity.clearPasswordButton != null) {
			activity.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
