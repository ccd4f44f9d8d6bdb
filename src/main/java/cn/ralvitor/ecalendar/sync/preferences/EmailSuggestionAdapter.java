package cn.ralvitor.ecalendar.sync.preferences;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;

/**
 * RegistActivity's email field: its clear button shows only while it has text.
 */
final class EmailSuggestionAdapter implements AutoCompleteListener {
	private final RegistActivity activity;

	EmailSuggestionAdapter(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(String content) {
		if (activity.clearEmailButton != null) {
			activity.clearEmailButton.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
