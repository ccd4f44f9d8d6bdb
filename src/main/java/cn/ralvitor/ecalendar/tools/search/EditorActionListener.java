package cn.ralvitor.ecalendar.tools.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.DBManager;

/** The keyboard's search key: keeps the keyword in the history, hides the keyboard and searches now. */
final class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchBarView view;

    EditorActionListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = view.searchInput.getText().toString().trim();
        if (keyword.length() == 0) {
            return true;
        }
        DBManager.open(view.context).insertToSearchHistory(keyword);
        view.refreshHistory();
        ((InputMethodManager) view.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.searchInput.getWindowToken(), 0);
        view.handler.removeMessages(1);
        view.search(keyword);
        return true;
    }
}
