package cn.ralvitor.ecalendar.tools.todo;

/**
 * Runs once the panel opened from the remind option has finished moving: the editor takes
 * taps again.
 */
final class DelayedRemindAction implements Runnable {
	final TodoEditActivity activity;

	DelayedRemindAction(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isAnimating = true;
	}
}
