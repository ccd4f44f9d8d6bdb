package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Drops the changes and closes the editor.
 */
final class DiscardConfirmListener implements View.OnClickListener {
	final TodoEditActivity activity;

	DiscardConfirmListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSoftInput();
		activity.setResult(android.app.Activity.RESULT_CANCELED);
		activity.finish();
	}
}
