package cn.ralvitor.ecalendar.tools.search;

import android.os.Message;

/** SearchAllDataActivity's handler: a record deleted from the results searches again. */
final class SearchActivityHandler extends EmailLoginHandler {
    final SearchAllDataActivity activity;

    SearchActivityHandler(SearchAllDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == DELETED && activity.searchBar != null) {
            activity.searchBar.requestSearch();
        }
    }
}
