package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;

/**
 * LoginGuideActivity's email field: its clear button shows while it has text (6), else hides (7).
 */
final class LoginEmailListener implements AutoCompleteListener {

	private final LoginGuideActivity activity;

	LoginEmailListener(LoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(String content) {
		activity.handler.sendEmptyMessage(content.length() > 0 ? 6 : 7);
	}
}
