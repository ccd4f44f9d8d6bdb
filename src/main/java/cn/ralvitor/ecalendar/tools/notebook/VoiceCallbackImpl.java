package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Plays a voice of the note in the editor's voice player.
 */
class VoiceCallbackImpl implements VoiceCallback {
	private final AddRichNoteActivity activity;

	VoiceCallbackImpl(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void playVoice(String path) {
		activity.showVoicePlayer(path);
	}
}
