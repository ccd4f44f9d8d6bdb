package cn.ralvitor.ecalendar.sync.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * BindOauthActivity's password field: its clear button shows while it has text (8) and hides when
 * it is empty (9).
 */
final class OauthTextWatcher implements TextWatcher {

	private final BindOauthActivity activity;

	OauthTextWatcher(BindOauthActivity activity) {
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
