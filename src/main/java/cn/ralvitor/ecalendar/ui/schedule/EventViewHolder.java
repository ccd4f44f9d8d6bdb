package cn.ralvitor.ecalendar.ui.schedule;

import android.widget.TextView;

/**
 * Views of one EventListAdapter row.
 */
final class EventViewHolder {
    final EventListAdapter adapter;
    TextView nameView;
    TextView dateView;
    TextView remindView;

    EventViewHolder(EventListAdapter adapter) {
        this.adapter = adapter;
    }
}
