package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;

/**
 * Gives the keyboard time to close, then tells the note editor's handler (message 61) to save.
 */
class KeyboardHideTask extends Thread {
	private final Handler handler;

	KeyboardHideTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(61);
	}
}
