package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.verticalpager.SimpleOnPageSelectedListener;
import cn.ralvitor.ecalendar.tools.task.verticalpager.TaskDetailVerticalPagerView;

/**
 * Reacts to the vertical pager settling on a page. Position 0 shows the toolbar and send area at
 * once, and shows the content layout after SWITCH_DELAY. Any other position hides the toolbar and
 * send area, and shows the reply layout after the delay.
 */
final class TaskDetailNewVisionPageListener implements SimpleOnPageSelectedListener {
	final TaskDetailNewVisionActivity activity;

	TaskDetailNewVisionPageListener(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onPageSelected(int position) {
		// Passes true for every page except the first.
		TaskDetailNewVisionActivity.setHeaderMode(activity, position != 0);
		if (position == 0) {
			activity.handler.postDelayed(new ShowFirstPageRunnable(this), TaskDetailVerticalPagerView.SWITCH_DELAY);
			activity.toolbarContainer.setVisibility(View.VISIBLE);
			activity.sendArea.setVisibility(View.VISIBLE);
		} else {
			activity.handler.postDelayed(new ShowSecondPageRunnable(this), TaskDetailVerticalPagerView.SWITCH_DELAY);
			activity.toolbarContainer.setVisibility(View.GONE);
			activity.sendArea.setVisibility(View.GONE);
		}
	}
}
