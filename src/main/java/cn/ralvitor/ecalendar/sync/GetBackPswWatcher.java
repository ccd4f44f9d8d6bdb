package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * GetBackPswActivity's user name field: the clear button shows only while it has text.
 */
final class GetBackPswWatcher implements TextWatcher {

	private final GetBackPswActivity activity;

	GetBackPswWatcher(GetBackPswActivity activity) {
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
		if (activity.clearButton != null) {
			activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
