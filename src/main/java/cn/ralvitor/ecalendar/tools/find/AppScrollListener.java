package cn.ralvitor.ecalendar.tools.find;

import android.widget.AbsListView;

/** GreatAppsActivity's list fetches the next page when it comes to rest at its end. */
final class AppScrollListener implements AbsListView.OnScrollListener {
    final GreatAppsActivity activity;

    AppScrollListener(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.hasMore && !activity.isLoading) {
            activity.isLoading = true;
            activity.currentPage++;
            activity.fetchAppsAsync(activity.categoryId, activity.currentPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
