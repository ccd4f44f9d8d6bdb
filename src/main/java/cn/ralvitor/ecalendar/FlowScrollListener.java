package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/**
 * Keeps TestActivity's first and last visible rows up to date and lets its flow view turn the
 * page only at a list's ends: on to the next page at the bottom, back at the top.
 */
final class FlowScrollListener implements AbsListView.OnScrollListener {
	final TestActivity activity;

	FlowScrollListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.firstVisibleItem = firstVisibleItem;
		activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		if (activity.flowView != null && view == activity.flowView.getNowSelectView()) {
			activity.flowView.setIsCanFlip(activity.lastVisibleItem >= totalItemCount - 1, firstVisibleItem == 0);
		}
	}
}
