package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/**
 * Loads ShowNotSyncDataActivity's next page when the list reaches its end and more rows are
 * there.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
  final ShowNotSyncDataActivity activity;

  ScrollListener(ShowNotSyncDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (activity.hasMore && !activity.isLoading && totalItemCount > 0
        && firstVisibleItem + visibleItemCount >= totalItemCount) {
      activity.isLoading = true;
      activity.loadDataAsync(activity.lineType, activity.lineTypeTemp, activity.pageIndex + 1);
    }
  }
}
