package cn.ralvitor.ecalendar.tools.todo;

/**
 * After the action panel has closed: the todo is marked done (with its sub-tasks).
 */
final class FinishDelayedRunnable implements Runnable {
	final TodoDetailActivity activity;

	FinishDelayedRunnable(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shouldRefresh = true;
		activity.saveTodo(activity.todoItem, 1, 1);
	}
}
