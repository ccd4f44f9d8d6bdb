package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the input adds the typed todo.
 */
final class EditKeyListener implements View.OnKeyListener {
	final MainTodayTodoActivity activity;

	EditKeyListener(MainTodayTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			return activity.addQuickItem();
		}
		return false;
	}
}
