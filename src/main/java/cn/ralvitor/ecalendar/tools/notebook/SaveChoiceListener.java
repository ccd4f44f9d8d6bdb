package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * "Save" in the leave dialog: the note is saved (or, emptied, deleted) and the editor closes.
 */
class SaveChoiceListener implements View.OnClickListener {
	private final AddRichNoteActivity activity;
	private final int what;

	SaveChoiceListener(AddRichNoteActivity activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	@Override
	public void onClick(View v) {
		activity.saveAndFinish();
	}
}
