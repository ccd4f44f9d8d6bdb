package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/**
 * Delayed step for any pager position other than 0: it hides the content layout and shows the
 * reply layout, the reverse of ShowFirstPageRunnable.
 */
final class ShowSecondPageRunnable implements Runnable {
	final TaskDetailNewVisionPageListener outer;

	ShowSecondPageRunnable(TaskDetailNewVisionPageListener outer) {
this.outer = outer;	}

	@Override
	public final void run() {
		outer.activity.contentLayout.setVisibility(View.GONE);
		outer.activity.replyLayout.setVisibility(View.VISIBLE);
	}
}
