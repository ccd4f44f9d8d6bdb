package cn.ralvitor.ecalendar.sync;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;

/**
 * BindOauthActivity's email field: its clear button shows only while it has text.
 */
final class BindEmailListener implements AutoCompleteListener {
	private final BindOauthActivity activity;

	BindEmailListener(BindOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(String content) {
		if (activity.clearEmailButton != null) {
			activity.clearEmailButton.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
