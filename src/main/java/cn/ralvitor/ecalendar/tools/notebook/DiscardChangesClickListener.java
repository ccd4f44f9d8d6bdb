package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;

/**
 * "Give up" when leaving the changed group screen.
 */
class DiscardChangesClickListener implements View.OnClickListener {
	private final NoteAddGroupActivity activity;

	DiscardChangesClickListener(NoteAddGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finishWithCleanup();
	}
}
