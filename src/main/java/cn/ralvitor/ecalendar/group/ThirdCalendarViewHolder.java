package cn.ralvitor.ecalendar.group;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * Views of one ThirdCalendarAdapter row.
 */
final class ThirdCalendarViewHolder {
    final ThirdCalendarAdapter adapter;
    ETNetworkImageView logoView;
    TextView nameView;

    ThirdCalendarViewHolder(ThirdCalendarAdapter adapter) {
        this.adapter = adapter;
    }
}
