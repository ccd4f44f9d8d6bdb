package cn.ralvitor.ecalendar.aganda;

import android.widget.AbsListView;

/**
 * Loads the previous month when the list is scrolled to its end.
 */
final class RecordScrollListener implements AbsListView.OnScrollListener {
    final RecordPastActivity activity;

    RecordScrollListener(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !activity.isLoading && !activity.isFirstLoad
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.itemCount = 1;
            activity.pageCount = 1;
            activity.loadPreviousMonth(activity.displayYear, activity.displayMonth);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
