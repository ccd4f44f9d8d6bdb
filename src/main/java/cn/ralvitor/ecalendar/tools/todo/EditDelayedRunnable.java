package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;

/**
 * After the action panel has closed: the todo opens in the editor (request 13).
 */
final class EditDelayedRunnable implements Runnable {
	final TodoDetailActivity activity;

	EditDelayedRunnable(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shouldRefresh = true;
		Intent intent = new Intent(activity, TodoEditActivity.class);
		intent.putExtra("id", activity.todoId);
		activity.startActivityForResult(intent, 13);
	}
}
