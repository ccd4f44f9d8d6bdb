package cn.ralvitor.ecalendar.tools.todo;

/**
 * Once the share panel is up, the share button is ready for the next tap.
 */
final class ShareDelayedRunnable implements Runnable {
	final TodoDetailActivity activity;

	ShareDelayedRunnable(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shareRadio.setChecked(false);
	}
}
