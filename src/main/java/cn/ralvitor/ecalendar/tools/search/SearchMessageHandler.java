package cn.ralvitor.ecalendar.tools.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchResultAdapter;

import java.util.ArrayList;

/**
 * SearchBarView's main-thread messages: 1 searches the keyword in obj, 2 (blank keyword) shows the
 * history again, 4 shows a loaded page (rows in obj, page in arg1; page 1 replaces the results).
 */
final class SearchMessageHandler extends Handler {
    final SearchBarView view;

    SearchMessageHandler(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.search((String) msg.obj);
                break;
            case 2:
                view.searching = false;
                view.refreshHistory();
                view.bottomContainer.setVisibility(View.GONE);
                view.historyList.setVisibility(View.GONE);
                view.noResultLayout.setVisibility(View.GONE);
                break;
            case 4:
                view.searching = false;
                view.searchEvents = (ArrayList<CalendarEvent>) msg.obj;
                view.addDateHeaders();
                if (msg.arg1 <= 1) {
                    view.allResults.clear();
                }
                view.allResults.addAll(view.searchEvents);
                if (view.searchQuery == null) {
                    view.searchQuery = new SearchResultAdapter(view.allResults, view.activity, view.historyList, null);
                    view.historyList.setAdapter(view.searchQuery);
                } else {
                    view.searchQuery.notifyDataSetChanged();
                }
                view.mainContainer.setVisibility(View.GONE);
                view.bottomContainer.setVisibility(View.VISIBLE);
                boolean empty = view.allResults.isEmpty();
                view.historyList.setVisibility(empty ? View.GONE : View.VISIBLE);
                view.noResultLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                view.footerView.setVisibility(view.hasMore ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}
