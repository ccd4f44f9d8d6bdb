package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.verticalpager.PagerActionListener;

/**
 * Whenever the vertical pager reports an action, tells the activity's detail view to refresh its
 * views.
 */
final class PagerCallback implements PagerActionListener {
	final TaskDetailNewVisionActivity activity;

	PagerCallback(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onAction() {
		activity.detailView.refreshViews();
	}
}
