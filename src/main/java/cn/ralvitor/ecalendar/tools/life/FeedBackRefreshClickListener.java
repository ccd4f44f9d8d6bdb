package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/**
 * "Try again" on FeedBackListActivity loads its first page again.
 */
final class FeedBackRefreshClickListener implements View.OnClickListener {
	final FeedBackListActivity activity;

	FeedBackRefreshClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		FeedBackListActivity.loadPage(activity, 1);
	}
}
