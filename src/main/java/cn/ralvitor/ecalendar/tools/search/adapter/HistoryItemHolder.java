package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a search history row. */
final class HistoryItemHolder {
    final SearchHistoryAdapter adapter;
    TextView text;
    ImageView deleteImage;

    HistoryItemHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
