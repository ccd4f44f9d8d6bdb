package cn.ralvitor.ecalendar.tools.locked;

/**
 * Moves the create screen on to asking for the pattern a second time.
 */
class ShowConfirmTask implements Runnable {
	private final CreateGesturePasswordActivity activity;

	ShowConfirmTask(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CreateGesturePasswordActivity.changeStage(activity, PatternStage.NeedToConfirm);
	}
}
