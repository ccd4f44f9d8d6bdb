package cn.ralvitor.ecalendar.tools.todo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text typed into a sub-task row marks the todo edited; typing into the add row turns it into an
 * item and puts a new add row below it.
 */
final class ItemTextWatcher implements TextWatcher {
	final TodoEditActivity activity;
	final View row;
	final ItemHolder holder;

	ItemTextWatcher(TodoEditActivity activity, View row, ItemHolder holder) {
		this.activity = activity;
		this.row = row;
		this.holder = holder;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.isEditing = true;
		if (holder.viewType == 1 && !TextUtils.isEmpty(s.toString().trim())) {
			activity.updateItemView(holder, 0);
			activity.itemContainer.addView(activity.createItemView(1, false, null));
			activity.updateCheckState();
		}
	}
}
