package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;

/**
 * "Give up" in the leave dialog: the editor closes without saving the text (a category already
 * picked still counts as a change).
 */
class GiveUpListener implements View.OnClickListener {
	private final AddRichNoteActivity activity;

	GiveUpListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(activity.changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		activity.finish();
	}
}
