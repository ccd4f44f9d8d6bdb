package cn.ralvitor.ecalendar.tools.notice;

import android.widget.AbsListView;

/**
 * Loads more comments when the participants' grid is scrolled to its end after a first load.
 */
class PeopleScrollListener implements AbsListView.OnScrollListener {
	private final NoticeDetailActivity activity;

	PeopleScrollListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& activity.isLoadFinished && !activity.isLoading) {
			activity.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
