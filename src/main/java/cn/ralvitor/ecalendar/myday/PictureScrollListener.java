package cn.ralvitor.ecalendar.myday;

import android.widget.AbsListView;

/** Loads no pictures while the grid flings; when it stops, the visible cells load. */
final class PictureScrollListener implements AbsListView.OnScrollListener {
	final MyDayPictureActivity activity;

	PictureScrollListener(MyDayPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrolling = scrollState == SCROLL_STATE_FLING;
		if (!activity.scrolling) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
