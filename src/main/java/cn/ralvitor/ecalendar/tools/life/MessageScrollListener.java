package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads LifeMessageActivity's next page at the end of its list.
 */
final class MessageScrollListener implements AbsListView.OnScrollListener {
	final LifeMessageActivity activity;

	MessageScrollListener(LifeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.hasMore && !activity.loading
				&& view.getLastVisiblePosition() >= view.getCount() - 1 && activity.allMessages.size() > 0) {
			activity.loading = true;
			activity.resetList = false;
			activity.bottomLoadingView.setVisibility(View.VISIBLE);
			LifeMessageActivity.requestMessages(activity,
					activity.allMessages.get(activity.allMessages.size() - 1).messageId);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
