package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.AbsListView;

/**
 * Loads the thumbnails around the picture grid's position when scrolling stops.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
	private final SelectPicturesFromDeviceActivity activity;

	GridScrollListener(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !activity.scanning) {
			new Thread(activity.scanRunnable).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.columnCount = Math.max(activity.columnCount, visibleItemCount);
		if (activity.firstLoad && totalItemCount > 0) {
			activity.firstLoad = false;
			new Thread(activity.scanRunnable).start();
		}
	}
}
