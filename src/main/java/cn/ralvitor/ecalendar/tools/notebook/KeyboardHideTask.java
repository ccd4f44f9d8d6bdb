package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Gives the keyboard time to close, then tells the editor (message 61) to save.
 */
class KeyboardHideTask extends Thread {
	private final AddRichNoteActivity activity;

	KeyboardHideTask(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.messageHandler.sendEmptyMessage(61);
	}
}
