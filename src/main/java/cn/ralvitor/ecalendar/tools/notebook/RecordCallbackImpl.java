package cn.ralvitor.ecalendar.tools.notebook;

/**
 * The note editor's voice player: playing to the end closes it; a voice still to be downloaded is
 * loaded again once it is there.
 */
class RecordCallbackImpl implements NoteBookPlayRecordView.RecordCompleteListener {
	private final AddRichNoteActivity activity;

	RecordCallbackImpl(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion() {
		activity.showVoicePlayer("");
	}

	@Override
	public void onDownload() {
	}

	@Override
	public void onDownloadSuccessed(String recordPath) {
		if (activity.voiceFragment != null) {
			activity.voiceFragment.setVoicePath(recordPath);
		}
	}
}
