package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A text field's watcher that shows the screen's clear button (by its id) only while the field
 * has text: GetBackPswActivity's user name, BindOauthActivity's, EmailRegistActivity's and
 * RegistActivity's password.
 */
public final class ClearButtonWatcher implements TextWatcher {

	private final Activity activity;
	private final int clearButtonId;

	public ClearButtonWatcher(Activity activity, int clearButtonId) {
		this.activity = activity;
		this.clearButtonId = clearButtonId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		View clear = activity.findViewById(clearButtonId);
		if (clear != null) {
			clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
