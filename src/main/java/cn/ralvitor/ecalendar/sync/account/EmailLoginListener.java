package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;

/**
 * EmailLoginActivity's email field: its clear button shows only while it has text.
 */
final class EmailLoginListener implements AutoCompleteListener {

	private final EmailLoginActivity activity;

	EmailLoginListener(EmailLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(String content) {
		if (activity.clearEmailButton != null) {
			activity.clearEmailButton.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
