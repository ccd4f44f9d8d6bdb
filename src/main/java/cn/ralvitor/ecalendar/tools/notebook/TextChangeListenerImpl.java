package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.common.TextChangeListener;

/**
 * The note's text was changed in the editor: the note counts as modified.
 */
class TextChangeListenerImpl implements TextChangeListener {
	private final AddRichNoteActivity activity;

	TextChangeListenerImpl(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged() {
		activity.markModified();
	}
}
