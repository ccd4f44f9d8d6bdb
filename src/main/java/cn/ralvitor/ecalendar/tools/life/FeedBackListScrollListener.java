package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads FeedBackListActivity's next page at the end of the list; offers the back-to-top button
 * once the list has scrolled.
 */
final class FeedBackListScrollListener implements AbsListView.OnScrollListener {
	final FeedBackListActivity activity;
	private boolean loading;
	private int lastCount;

	FeedBackListScrollListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.hasMore && view.getLastVisiblePosition() >= view.getCount() - 1
				&& !(loading && lastCount == view.getCount())) {
			loading = true;
			lastCount = view.getCount();
			FeedBackListActivity.loadPage(activity, activity.pageNumber + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.scrollTopButton.setVisibility(firstVisibleItem > 5 ? View.VISIBLE : View.GONE);
	}
}
