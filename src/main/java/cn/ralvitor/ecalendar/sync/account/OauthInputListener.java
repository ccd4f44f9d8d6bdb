package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;

/**
 * BindOauthActivity's email field: its clear button shows while it has text (6) and hides when it
 * is empty (7).
 */
final class OauthInputListener implements AutoCompleteListener {

	private final BindOauthActivity activity;

	OauthInputListener(BindOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(String content) {
		activity.handler.sendEmptyMessage(content.length() > 0 ? 6 : 7);
	}
}
