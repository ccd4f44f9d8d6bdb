/*
 * When run, calls switchPage on the activity's vertical pager.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

final class RefreshRunnable implements Runnable {
	final TaskDetailNewVisionActivity activity;

	RefreshRunnable(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void run() {
		activity.verticalPager.switchPage();
	}
}
