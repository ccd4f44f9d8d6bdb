package cn.ralvitor.ecalendar.tools.mine;

import android.widget.AbsListView;

/**
 * Loads AttachmentActivity's next page when the grid is scrolled to its end.
 */
public class ScrollListener implements AbsListView.OnScrollListener {
	private AttachmentActivity activity;

	public ScrollListener(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && activity.hasMore
				&& !activity.loading) {
			activity.loading = true;
			activity.loadAttachments(activity.getApplicationContext(), activity.currentPage + 1);
		}
	}
}
