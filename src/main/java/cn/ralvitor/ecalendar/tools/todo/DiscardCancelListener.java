package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Keeps editing: the discard dialog closes by itself.
 */
final class DiscardCancelListener implements View.OnClickListener {
	final TodoEditActivity activity;

	DiscardCancelListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
