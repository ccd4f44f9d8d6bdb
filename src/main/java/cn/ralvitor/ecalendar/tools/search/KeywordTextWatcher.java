package cn.ralvitor.ecalendar.tools.search;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches as the keyword is typed (after SearchBarView's delay); a cleared box shows the history. */
final class KeywordTextWatcher implements TextWatcher {
    final SearchBarView view;

    KeywordTextWatcher(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        view.handler.removeMessages(1);
        view.requestSearch();
    }
}
