package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.view.DetailActionListener;

final class TaskDetailNewVisionActionListener implements DetailActionListener {

	final TaskDetailNewVisionActivity activity;

	TaskDetailNewVisionActionListener(TaskDetailNewVisionActivity a) {
this.activity = a;	}

	@Override
	public final void onReload() {
		activity.loadData();
	}

	@Override
	public final void onRefreshRequested() {
		// Offset 0L with true reloads remarks from the start, as the scroll listener does for
		// cached data.
		activity.remarkListRequest.loadRemarks(activity.taskBean.sid, activity.taskBean.getUserKey(activity.appContext), 0L, true);
	}

	@Override
	public final void onEmptyAction() {
		// Switches pages and hides the send area.
		activity.verticalPager.switchPage();
		activity.sendArea.setVisibility(View.GONE);
	}
}
