package cn.ralvitor.ecalendar.tools.search;

import android.os.AsyncTask;

/** Searches the box's keyword (all records of the filter when blank) from page 1 after the filter changed. */
final class SearchTask extends AsyncTask<Void, Void, Void> {
    final SearchBarView view;
    final String keyword;

    SearchTask(SearchBarView view) {
        this.view = view;
        this.keyword = view.searchInput.getText().toString().trim();
    }

    @Override
    protected final Void doInBackground(Void... params) {
        view.loadResults(view.context, keyword, 1);
        return null;
    }
}
