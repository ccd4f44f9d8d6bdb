package cn.ralvitor.ecalendar.tools.search;

import android.view.View;
import android.widget.AdapterView;

/** A history keyword picked: it goes into the box, which searches it. */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBarView view;

    ResultItemClickListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        if (position >= view.history.size()) {
            return;
        }
        String keyword = view.history.get(position);
        view.searchInput.setText(keyword);
        view.searchInput.setSelection(keyword.length());
    }
}
