package cn.ralvitor.ecalendar.tools.search;

/** Loads the first page of results for a keyword off the main thread. */
final class SearchThread implements Runnable {
    final SearchBarView view;
    final String keyword;
    final int page;

    SearchThread(SearchBarView view, String keyword) {
        this(view, keyword, 1);
    }

    SearchThread(SearchBarView view, String keyword, int page) {
        this.view = view;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public final void run() {
        view.loadResults(view.context, keyword, page);
    }
}
