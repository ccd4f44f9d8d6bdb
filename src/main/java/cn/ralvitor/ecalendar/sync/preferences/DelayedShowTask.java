package cn.ralvitor.ecalendar.sync.preferences;

/**
 * Posted 300 ms after EmailRegistActivity opens: adds the email field's own watcher back once the
 * history is loaded.
 */
final class DelayedShowTask implements Runnable {

	private final EmailRegistActivity activity;

	DelayedShowTask(EmailRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bindEmailWatcher();
	}
}
