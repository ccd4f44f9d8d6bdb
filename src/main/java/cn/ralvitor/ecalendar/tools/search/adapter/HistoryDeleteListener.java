package cn.ralvitor.ecalendar.tools.search.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.manager.DBManager;

/** The delete button of a history row: removes that keyword from the stored history and the list. */
final class HistoryDeleteListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final String text;
    final int position;

    HistoryDeleteListener(SearchHistoryAdapter adapter, String text, int position) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DBManager.open(view.getContext()).getTheSQLiteDatabase().delete("searchHistory", "content=?", new String[] { text });
        adapter.items.remove(text);
        adapter.notifyDataSetChanged();
    }
}
