package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Removes a sub-task row.
 */
final class ItemRemoveListener implements View.OnClickListener {
	final TodoEditActivity activity;
	final View row;

	ItemRemoveListener(TodoEditActivity activity, View row) {
		this.activity = activity;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		activity.isEditing = true;
		activity.itemContainer.removeView(row);
		activity.updateCheckState();
	}
}
