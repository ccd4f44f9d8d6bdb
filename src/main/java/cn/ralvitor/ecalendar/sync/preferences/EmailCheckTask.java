package cn.ralvitor.ecalendar.sync.preferences;

/**
 * Runs once RegistActivity's fields passed their checks: hands over to startRegister (network
 * check, then RegisterTask) on the main thread.
 */
final class EmailCheckTask extends Thread {
	private final RegistActivity activity;

	EmailCheckTask(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.startRegister();
			}
		});
	}
}
