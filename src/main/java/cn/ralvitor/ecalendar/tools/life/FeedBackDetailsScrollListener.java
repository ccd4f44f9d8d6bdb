package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the next comment page at the end of FeedBackDetailsActivity's list, and offers the
 * back-to-top button once the post has scrolled away.
 */
final class FeedBackDetailsScrollListener implements AbsListView.OnScrollListener {
	final FeedBackDetailsActivity activity;

	FeedBackDetailsScrollListener(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& activity.pageIndex < activity.pageCount && !activity.isFirst) {
			activity.isFirst = true;
			FeedBackDetailsActivity.loadMoreComments(activity, activity.detail.id, activity.pageIndex + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.commentButton.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
	}
}
