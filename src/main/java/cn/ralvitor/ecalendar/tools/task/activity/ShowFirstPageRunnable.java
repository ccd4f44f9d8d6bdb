package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/**
 * Delayed step for pager position 0: it shows the content layout and hides the reply layout, the
 * reverse of ShowSecondPageRunnable.
 */
final class ShowFirstPageRunnable implements Runnable {
	final TaskDetailNewVisionPageListener outer;

	ShowFirstPageRunnable(TaskDetailNewVisionPageListener outer) {
this.outer = outer;	}

	@Override
	public final void run() {
		outer.activity.contentLayout.setVisibility(View.VISIBLE);
		outer.activity.replyLayout.setVisibility(View.GONE);
	}
}
