/*
 * Looks up the typed area code each time the code field changes and shows the matching area name
 * in areaNameText, using the map that AreaCodeLoadTask fills.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.manager.store.AreaCodeInfo;

final class AreaCodeTextWatcher implements TextWatcher {
    final SetContactAreaCodeActivity activity;

    AreaCodeTextWatcher(SetContactAreaCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
                                    int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // While textWatchEnabled is false, edits leave the name label untouched.
        if (this.activity.textWatchEnabled) {
            String code = this.activity.areaCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                // Input that is not a plain decimal int, such as "86a" or "12345678901" (above
                // Integer.MAX_VALUE), throws NumberFormatException, which is caught, and the label
                // keeps its previous text.
                try {
                    // If the map has not loaded yet, the label is left as it is.
                    if (this.activity.areaCodeMap != null) {
                        AreaCodeInfo info = this.activity.areaCodeMap
                                .get(Integer.valueOf(code).intValue());
                        if (info != null) {
                            this.activity.areaNameText.setText(info.name);
                        } else {
                            // A code that parses but has no entry in the map shows a fixed
                            // no-match label.
                            this.activity.areaNameText.setText("不匹配");
                        }
                    }
                } catch (NumberFormatException e) {
                }
            } else {
                // Empty or whitespace-only input clears the label, because the text is trimmed
                // first.
                this.activity.areaNameText.setText("");
            }

        }
    }
}
