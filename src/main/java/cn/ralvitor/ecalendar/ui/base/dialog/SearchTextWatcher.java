package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches places as the user types: within the dialog's city when it has one, else anywhere;
 * clearing the text locates again.
 */
final class SearchTextWatcher implements TextWatcher {
    final LocationPickerDialog dialog;

    SearchTextWatcher(LocationPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        dialog.handler.removeMessages(1);
        dialog.handler.removeMessages(2);
        dialog.handler.removeMessages(3);
        Message msg = new Message();
        if (keyword.length() == 0) {
            msg.what = 3;
        } else {
            msg.what = android.text.TextUtils.isEmpty(dialog.city) ? 1 : 2;
            msg.obj = keyword;
        }
        dialog.handler.sendMessageDelayed(msg, 300);
    }
}
