package cn.ralvitor.ecalendar.tools.search;

/** SearchAllDataActivity's search bar listener: leaving the search closes the screen. */
final class SearchBarListener implements SearchResultCallback {
    final SearchAllDataActivity activity;

    SearchBarListener(SearchAllDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchClosed(boolean cleared) {
        activity.finish();
    }
}
