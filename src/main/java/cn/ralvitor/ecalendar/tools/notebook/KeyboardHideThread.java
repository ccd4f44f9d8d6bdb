package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Gives the keyboard time to close, then tells the note screen (message 61) to save.
 */
class KeyboardHideThread extends Thread {
	private final AddNoteActivity activity;

	KeyboardHideThread(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(61);
	}
}
