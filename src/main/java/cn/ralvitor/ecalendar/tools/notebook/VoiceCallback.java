package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Asked to play a voice of the note.
 */
interface VoiceCallback {
	void playVoice(String path);
}
