package cn.ralvitor.ecalendar.sync;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;

/**
 * Tells a screen's handler whether a field has text (hasText) or is empty (empty), so it shows or
 * hides the field's clear button: the email (6/7) and password (8/9) fields of LoginGuideActivity
 * and account.BindOauthActivity.
 */
public final class TextStateWatcher implements TextWatcher, AutoCompleteListener {

	private final Handler handler;
	private final int hasText;
	private final int empty;

	public TextStateWatcher(Handler handler, int hasText, int empty) {
		this.handler = handler;
		this.hasText = hasText;
		this.empty = empty;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		afterTextChanged(s.toString());
	}

	@Override
	public void afterTextChanged(String content) {
		handler.sendEmptyMessage(content.length() > 0 ? hasText : empty);
	}
}
