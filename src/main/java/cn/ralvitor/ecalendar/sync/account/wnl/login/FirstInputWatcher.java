package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Shows the clear button only while the phone field has text.
 */
final class FirstInputWatcher implements TextWatcher {
    final PhoneFirstActivity activity;

    FirstInputWatcher(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads phoneEdit itself rather than the editable passed in. 8 is GONE and 0 is VISIBLE.
        if (TextUtils.isEmpty(this.activity.phoneEdit.getText().toString())) {
            this.activity.clearPhoneView.setVisibility(8);
        } else {
            this.activity.clearPhoneView.setVisibility(0);
        }
    }
}
