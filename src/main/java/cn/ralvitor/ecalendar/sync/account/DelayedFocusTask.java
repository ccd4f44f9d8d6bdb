package cn.ralvitor.ecalendar.sync.account;

/**
 * Posted 300 ms after EmailLoginActivity opens: adds the email field's own watcher back once the
 * prefilled text is in, so the prefill opens no suggestion list.
 */
final class DelayedFocusTask implements Runnable {

	private final EmailLoginActivity activity;

	DelayedFocusTask(EmailLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.restoreEmailWatcher();
	}
}
