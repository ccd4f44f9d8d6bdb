package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * IME Done on the quick-add field adds an item. Other actions go to the default handling.
 */
final class TodoEditorActionListener implements TextView.OnEditorActionListener {
	final TodoListView owner;

	TodoEditorActionListener(TodoListView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.owner.addItemFromInput();
			// Done is consumed even when the text is blank.
			handled = true;
		}
		return handled;
	}
}
