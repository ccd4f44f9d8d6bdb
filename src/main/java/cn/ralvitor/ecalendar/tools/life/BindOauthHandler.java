package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.common.customviews.OnRefreshListener;

/**
 * Pulling FeedBackDetailsActivity down loads the post and its comments again.
 */
final class BindOauthHandler implements OnRefreshListener {
	final FeedBackDetailsActivity activity;

	BindOauthHandler(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		FeedBackDetailsActivity.startLoadDetail(activity, activity.topicId);
	}
}
