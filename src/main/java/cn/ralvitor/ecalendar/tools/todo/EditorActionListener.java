package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Done on the keyboard adds the typed todo.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final MainTodayTodoActivity activity;

	EditorActionListener(MainTodayTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
			activity.addQuickItem();
			return true;
		}
		return false;
	}
}
