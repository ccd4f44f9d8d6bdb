package cn.ralvitor.ecalendar.sync.preferences;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear-password button of a registration screen only while its password field has
 * text.
 */
final class PasswordWatcher implements TextWatcher {

	private final EmailRegistActivity emailRegist;
	private final RegistActivity regist;

	PasswordWatcher(EmailRegistActivity activity) {
		emailRegist = activity;
		regist = null;
	}

	PasswordWatcher(RegistActivity activity) {
		emailRegist = null;
		regist = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		ImageView clear = emailRegist != null ? emailRegist.clearPasswordButton : regist.clearPasswordButton;
		if (clear != null) {
			clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
