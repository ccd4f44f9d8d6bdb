package cn.ralvitor.ecalendar.tools.notice;

/**
 * Loads the reminders from the database off the main thread.
 */
class AlarmLoadThread extends Thread {
	private final AlarmActivity activity;

	AlarmLoadThread(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadNotices();
	}
}
