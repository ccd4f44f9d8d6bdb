package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * The action bar's options button of the todo detail: asks whether to delete the todo.
 */
final class DialogCallback implements View.OnClickListener {
	final TodoDetailActivity activity;

	DialogCallback(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDeleteDialog();
	}
}
