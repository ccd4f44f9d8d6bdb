package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/**
 * Keeps TestActivity's first and last visible list rows up to date for its flow listener.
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
	}
}
