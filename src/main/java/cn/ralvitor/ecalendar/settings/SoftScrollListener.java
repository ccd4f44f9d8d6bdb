package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

/** Keeps NewMoreSoftActivity's scroll state and visible rows. */
final class SoftScrollListener implements AbsListView.OnScrollListener {
    final NewMoreSoftActivity activity;

    SoftScrollListener(NewMoreSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisible = firstVisibleItem;
        activity.visibleCount = visibleItemCount;
    }
}
