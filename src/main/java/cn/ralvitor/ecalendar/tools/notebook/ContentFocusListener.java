package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * While the note text has focus, the record menu is closed.
 */
class ContentFocusListener implements View.OnFocusChangeListener {
	private final AddNoteActivity activity;

	ContentFocusListener(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.recordPopup != null && activity.recordPopup.isShowing()) {
			activity.recordPopup.dismiss();
		}
	}
}
