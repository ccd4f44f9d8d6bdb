package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.view.OnTaskActionListener;

/**
 * Handles actions from the task detail view. A finished sync reloads the task data, a refresh
 * request reloads the remarks, and add switches the pager and hides the send area.
 */
final class TaskDetailNewVisionActionListener implements OnTaskActionListener {

	final TaskDetailNewVisionActivity activity;

	TaskDetailNewVisionActionListener(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onSyncFinished() {
		// the task's row, also for a task the sid path has just stored
		activity.dataId = activity.taskBean.id;
		activity.loadData();
	}

	@Override
	public final void onRefreshRequested() {
		// Uses the same arguments, 0L and true, that RemarkListScrollListener uses to reload a
		// cached list.
		activity.remarkListRequest.loadRemarks(activity.taskBean.sid, activity.taskBean.getOwnerUid(activity.appContext), 0L, true);
	}

	@Override
	public final void onAddClicked() {
		activity.verticalPager.switchPage();
		activity.sendArea.setVisibility(View.GONE);
	}
}
