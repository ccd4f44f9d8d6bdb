package cn.ralvitor.ecalendar.tools.todo;

/**
 * Runs once the panel opened from the repeat option has finished moving: the editor takes
 * taps again.
 */
final class DelayedRepeatAction implements Runnable {
	final TodoEditActivity activity;

	DelayedRepeatAction(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isAnimating = true;
	}
}
