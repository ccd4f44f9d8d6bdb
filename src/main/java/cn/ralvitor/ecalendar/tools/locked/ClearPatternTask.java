package cn.ralvitor.ecalendar.tools.locked;

/**
 * Clears the pattern shown on the create screen.
 */
class ClearPatternTask implements Runnable {
	private final CreateGesturePasswordActivity activity;

	ClearPatternTask(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
