package cn.ralvitor.ecalendar.tools.search;

/**
 * Ends the search once the keyboard is hidden: with clear, the box and the results are emptied
 * first; then the owner is told (the search listener, and the older SearchBarCallBack).
 */
final class DelayedShowTask implements Runnable {
    final SearchBarView view;
    final boolean clear;

    DelayedShowTask(SearchBarView view, boolean clear) {
        this.view = view;
        this.clear = clear;
    }

    @Override
    public final void run() {
        if (clear) {
            view.searchInput.setText("");
            view.allResults.clear();
        }
        if (view.listener != null) {
            view.listener.onSearchClosed(clear);
        }
        if (view.searchBarCallBack != null) {
            view.searchBarCallBack.clickCancel();
        }
    }
}
