/*
 * Handles the keyboard's done action or an Enter key in one editable row. When that row holds
 * non-blank text, focus jumps to the last row in the container; a blank row keeps focus. Both
 * cases return true, so the event is consumed. It serves both the fragment and the activity editor
 * and takes the row container from whichever one built it.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ItemEditorActionListener implements TextView.OnEditorActionListener {
	final TodoEditFragment fragment;
	final ItemHolder holder;

	/** The rows the focus moves through. */
	private final ViewGroup itemContainer;

	ItemEditorActionListener(TodoEditFragment fragment, ItemHolder holder) {
		this.fragment = fragment;
		this.holder = holder;
		this.itemContainer = fragment.itemContainer;
	}

	ItemEditorActionListener(TodoEditActivity activity, ItemHolder holder) {
		this.fragment = null;
		this.holder = holder;
		this.itemContainer = activity.itemContainer;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if(!TextUtils.isEmpty(holder.editText.getText().toString().trim())) {
				int itemCount = itemContainer.getChildCount();
				// With an empty container the index is -1, and getChildAt returns null, which the
				// check below catches.
				View lastView = itemContainer.getChildAt(itemCount - 1);
				if(lastView != null) {
					// Each row must carry its ItemHolder as the view tag, or this cast fails.
					ItemHolder lastHolder = (ItemHolder) lastView.getTag();
					lastHolder.editText.requestFocus();
				}
			}
			handled = true;
		}
		return handled;
	}
}
