package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * A sub-task row taking focus closes the date and time popup.
 */
final class ItemFocusListener implements View.OnFocusChangeListener {
	final TodoEditActivity activity;

	ItemFocusListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.popupLayout.setVisibility(View.GONE);
		}
	}
}
