package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * "Save" when leaving the changed group screen.
 */
class SaveChangesClickListener implements View.OnClickListener {
	private final NoteAddGroupActivity activity;
	private final String content;

	SaveChangesClickListener(NoteAddGroupActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		activity.saveNote(content, activity.imagePath, activity.shareFlag, activity.notifyFlag);
	}
}
