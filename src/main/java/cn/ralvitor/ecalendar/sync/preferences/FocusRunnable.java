package cn.ralvitor.ecalendar.sync.preferences;

/**
 * Posted 300 ms after RegistActivity opens: adds the email field's own watcher once the history
 * is loaded.
 */
final class FocusRunnable implements Runnable {
	private final RegistActivity activity;

	FocusRunnable(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addEmailWatcher();
	}
}
