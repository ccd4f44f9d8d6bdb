/*
 * Text watcher for the phone field that shows the clear button only while the field holds text;
 * the other two callbacks do nothing.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class FirstInputWatcher implements TextWatcher {
    final PhoneFirstActivity activity;

    FirstInputWatcher(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads phoneEdit itself rather than the editable passed in.
        if (TextUtils.isEmpty(this.activity.phoneEdit.getText().toString())) {
            // GONE rather than INVISIBLE, so the button takes no space in the layout while the
            // field is empty.
            this.activity.clearPhoneView.setVisibility(View.GONE);
        } else {
            this.activity.clearPhoneView.setVisibility(View.VISIBLE);
        }
    }
}
