package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.TextView;

/** The view of a text (date header) row. */
final class TextItemHolder {
    final TextItemBinder binder;
    TextView text;

    TextItemHolder(TextItemBinder binder) {
        this.binder = binder;
    }
}
