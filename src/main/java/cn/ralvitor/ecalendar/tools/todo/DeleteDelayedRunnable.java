package cn.ralvitor.ecalendar.tools.todo;

/**
 * After the action panel has closed (the mask was tapped): the detail refreshes again.
 */
final class DeleteDelayedRunnable implements Runnable {
	final TodoDetailActivity activity;

	DeleteDelayedRunnable(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shouldRefresh = true;
	}
}
