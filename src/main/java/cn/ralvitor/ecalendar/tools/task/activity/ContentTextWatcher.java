package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.nineoldandroids.view.ViewHelper;

/**
 * Save in AddTaskActivity is enabled only while the content has text other than whitespace.
 */
final class ContentTextWatcher implements TextWatcher {
    final AddTaskActivity activity;

    ContentTextWatcher(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            ViewHelper.setAlpha(activity.saveButton, 0.5f);
            activity.saveButton.setClickable(false);
        } else {
            ViewHelper.setAlpha(activity.saveButton, 1.0f);
            activity.saveButton.setClickable(true);
        }
    }
}
