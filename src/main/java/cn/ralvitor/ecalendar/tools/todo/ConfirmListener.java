package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Confirms deleting the todo.
 */
final class ConfirmListener implements View.OnClickListener {
	final TodoDetailActivity activity;

	ConfirmListener(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveTodo(activity.todoItem, 3, 0);
	}
}
