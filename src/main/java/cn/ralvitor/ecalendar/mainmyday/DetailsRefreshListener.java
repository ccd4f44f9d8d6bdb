package cn.ralvitor.ecalendar.mainmyday;

import cn.ralvitor.ecalendar.common.customviews.OnRefreshListener;

/** Pulled down: the post and its comments load again. */
final class DetailsRefreshListener implements OnRefreshListener {
	final LifeDetailsActivity activity;

	DetailsRefreshListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.fetchDetail(activity.mThreadId.length() > 0 ? activity.mThreadId : activity.mPostData.id + "");
	}
}
