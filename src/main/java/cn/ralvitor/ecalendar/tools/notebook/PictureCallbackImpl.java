package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ImportCallback;

/**
 * A picture of the note that was still on the server has been fetched: the editor draws it.
 */
class PictureCallbackImpl implements ImportCallback {
	private final AddRichNoteActivity activity;

	PictureCallbackImpl(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImported(String localPath) {
		activity.editText.postInvalidate();
	}
}
