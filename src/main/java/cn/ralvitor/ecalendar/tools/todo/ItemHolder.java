package cn.ralvitor.ecalendar.tools.todo;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * Per-row state kept as the row view's tag. A new row starts at position 0, not completed.
 */
final class ItemHolder {
	final TodoEditFragment owner;
	EditText editText;
	int position;

	ImageView deleteIcon;
	ImageView dragIcon;

	boolean completed;
	/** Row fields of TodoEditActivity's sub-task rows: type (0 item, 1 add row), check icon, state. */
	int viewType;
	ImageView checkIcon;
	boolean checked;
	EditText contentEdit;

	ItemHolder(TodoEditActivity activity) {
		this.owner = null;
		this.position = 0;
		completed = false;
	}

	ItemHolder(TodoEditFragment owner) {
		this.owner = owner;
		this.position = 0;
		completed = false;
	}
}
