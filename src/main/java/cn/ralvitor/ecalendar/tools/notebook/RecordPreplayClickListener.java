package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * "Play" in the record menu: the note's recording is played or stopped.
 */
class RecordPreplayClickListener implements View.OnClickListener {
	private final AddNoteActivity activity;

	RecordPreplayClickListener(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recordPopup.dismiss();
		if (activity.recordFragment == null) {
			activity.refreshRecordFragment();
		}
		if (activity.recordFragment != null) {
			activity.recordFragment.PlayOrStopOneRecode();
		}
	}
}
