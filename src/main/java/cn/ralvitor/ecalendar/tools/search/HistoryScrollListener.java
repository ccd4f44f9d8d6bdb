package cn.ralvitor.ecalendar.tools.search;

import android.widget.AbsListView;

/** Loads the next page of results when the list is scrolled to its end and more are there. */
final class HistoryScrollListener implements AbsListView.OnScrollListener {
    final SearchBarView view;

    HistoryScrollListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView list, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView list, int first, int visible, int total) {
        if (total > 0 && first + visible >= total && view.hasMore && !view.searching) {
            view.searching = true;
            new Thread(new SearchThread(view, view.searchInput.getText().toString().trim(), view.page + 1)).start();
        }
    }
}
