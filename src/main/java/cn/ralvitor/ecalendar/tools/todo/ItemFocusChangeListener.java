package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Receives focus changes on item rows and takes no action on them.
 */
final class ItemFocusChangeListener implements View.OnFocusChangeListener {
	final TodoEditFragment fragment;

	ItemFocusChangeListener(TodoEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
	}
}
