package cn.ralvitor.ecalendar.sync;

/**
 * Posted 300 ms after LoginGuideActivity set up its fields: the email suggestions start once the
 * prefilled text is in.
 */
final class DelayedFocusRunnable implements Runnable {

	private final LoginGuideActivity activity;

	DelayedFocusRunnable(LoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resumeAutoComplete();
	}
}
