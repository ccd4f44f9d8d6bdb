package cn.ralvitor.ecalendar.tools.todo;

/**
 * Runs once the panel opened from the alarm option has finished moving: the editor takes
 * taps again.
 */
final class DelayedAlarmAction implements Runnable {
	final TodoEditActivity activity;

	DelayedAlarmAction(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isAnimating = true;
	}
}
