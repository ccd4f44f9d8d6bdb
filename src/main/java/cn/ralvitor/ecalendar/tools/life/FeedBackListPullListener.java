package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.common.customviews.OnRefreshListener;

/**
 * Pulling FeedBackListActivity down loads its first page again.
 */
final class FeedBackListPullListener implements OnRefreshListener {
	final FeedBackListActivity activity;

	FeedBackListPullListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		FeedBackListActivity.loadPage(activity, 1);
	}
}
