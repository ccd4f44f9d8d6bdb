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

	ItemHolder(TodoEditFragment owner) {
		this.owner = owner;
		this.position = 0;
		completed = false;
	}
}
