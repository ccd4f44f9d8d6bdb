package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * The check icon of a sub-task row: on an item it toggles the item done; on the add row it adds
 * an empty item above it.
 */
final class ItemCheckListener implements View.OnClickListener {
	final TodoEditActivity activity;
	final ItemHolder holder;

	ItemCheckListener(TodoEditActivity activity, ItemHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		activity.isEditing = true;
		if (holder.viewType == 1) {
			View row = activity.createItemView(0, false, null);
			activity.itemContainer.addView(row, activity.itemContainer.getChildCount() - 1);
			((ItemHolder) row.getTag()).contentEdit.requestFocus();
		} else {
			holder.checked = !holder.checked;
		}
		activity.updateCheckState();
	}
}
