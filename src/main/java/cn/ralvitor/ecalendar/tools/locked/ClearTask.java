package cn.ralvitor.ecalendar.tools.locked;

/**
 * Clears the pattern shown on the unlock screen.
 */
class ClearTask implements Runnable {
	private final UnlockGesturePasswordActivity activity;

	ClearTask(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
