package cn.ralvitor.ecalendar.tools.notice;

/**
 * Loads the reminders from the database off the main thread.
 */
class DuociLoadThread extends Thread {
	private final DuociActivity activity;

	DuociLoadThread(DuociActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadNotices();
	}
}
