package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Keeps the todo: the delete dialog closes by itself.
 */
final class CancelListener implements View.OnClickListener {
	final TodoDetailActivity activity;

	CancelListener(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
