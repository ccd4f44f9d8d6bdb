package cn.ralvitor.ecalendar.ui.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.ralvitor.ecalendar.R;

/**
 * Keeps the rename screen's save and clear buttons in step with the name field: after each edit, a
 * name that is non-blank after trimming enables save and shows clear, and a blank one disables
 * save and hides clear.
 */
final class ContactRenameWatcher implements TextWatcher {
    final ContactRenameActivity activity;
    ContactRenameWatcher(ContactRenameActivity activity){
        this.activity = activity;
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming first means a name made only of spaces counts as empty.
        if (!TextUtils.isEmpty(activity.nameEdit.getText().toString().trim())) {
            activity.saveButton.setImageResource(R.drawable.top_confirm_button_bg);
            activity.saveButton.setOnClickListener(activity);
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.saveButton.setImageResource(R.drawable.top_confirm_button_un_bg);
            // Removing the click listener, not just swapping the image, is what stops the save
            // button from acting on a blank name.
            activity.saveButton.setOnClickListener(null);
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
