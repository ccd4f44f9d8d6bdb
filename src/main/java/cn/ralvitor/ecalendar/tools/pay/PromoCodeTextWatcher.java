package cn.ralvitor.ecalendar.tools.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows PromoCodeToVipActivity's clear button only while a code is typed.
 */
public class PromoCodeTextWatcher implements TextWatcher {
	private PromoCodeToVipActivity activity;

	public PromoCodeTextWatcher(PromoCodeToVipActivity activity) {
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
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
