package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * "Delete" in the record menu: the note's recording is removed.
 */
class RecordDeleteClickListener implements View.OnClickListener {
	private final AddNoteActivity activity;

	RecordDeleteClickListener(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recordPopup.dismiss();
		activity.recordPath = "";
		activity.recordNameText.setText("");
		activity.recordButton.setVisibility(View.VISIBLE);
		activity.doneRecordButton.setVisibility(View.GONE);
		activity.refreshRecordFragment();
	}
}
