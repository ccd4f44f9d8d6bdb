package cn.ralvitor.ecalendar.tools.life;

import android.widget.ListView;

import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;

/**
 * Pulling LifeMessageActivity's list down loads its first page again.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final LifeMessageActivity activity;

	RefreshListener(LifeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshByPullDown() {
		activity.refreshing = true;
		activity.resetList = true;
		LifeMessageActivity.requestMessages(activity, "");
	}
}
