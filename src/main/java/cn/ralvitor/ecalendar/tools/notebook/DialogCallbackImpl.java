package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;

/**
 * The note editor's recorder: a finished clip closes the record panel and is added to the note
 * like a voice returned under request 101; a clip cut at the length limit is added and recording
 * goes on.
 */
class DialogCallbackImpl implements NoteBookRecordView.VoiceRecordCompleteListener {
	private final AddRichNoteActivity activity;

	DialogCallbackImpl(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	private void addVoice(String path) {
		Intent data = new Intent();
		data.putExtra("path", path);
		activity.onActivityResult(101, Activity.RESULT_OK, data);
	}

	@Override
	public void onReachMaxLimit(String path) {
		addVoice(path);
	}

	@Override
	public void onCompletion(String path) {
		activity.switchRecordPanel(true);
		if (new java.io.File(path).length() > 0) {
			addVoice(path);
		}
	}
}
