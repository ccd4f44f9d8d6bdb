package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * Back while the record panel is open: a recording is stopped and kept; otherwise the panel
 * closes.
 */
class SaveDialogListener implements View.OnClickListener {
	private final AddRichNoteActivity activity;

	SaveDialogListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.recordFragment != null && activity.recordFragment.isRecording()) {
			activity.recordFragment.recordOrStopVoice();
		} else {
			activity.switchRecordPanel(true);
		}
	}
}
