/*
 * Loads more remarks once the remark list stops scrolling at its last row. A cached list is
 * reloaded with timestamp 0L and true. A live list fetches from its stored timestamp, but only
 * while next is 1.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class RemarkListScrollListener implements OnScrollListener {

	final TaskDetailNewVisionActivity activity;

	RemarkListScrollListener(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three must hold: the list is idle, it is not empty, and its last row is visible. An
		// empty list never triggers a load.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && activity.remarkList.data.list.size() > 0 && activity.remarkListView.getLastVisiblePosition() == activity.remarkListView.getCount() - 1) {
			if (activity.remarkList.isCache) {
				activity.remarkListRequest.loadRemarks(activity.taskBean.sid, activity.taskBean.getOwnerUid(activity.appContext), 0L, true);
			} else if (activity.remarkList.data.next == 1) {
				activity.remarkListRequest.loadRemarks(activity.taskBean.sid, activity.taskBean.getOwnerUid(activity.appContext), activity.remarkList.data.timestamp, false);
			}
		}
	}

	/**
	 * Only the idle state matters here, so per-frame scroll events are ignored.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
