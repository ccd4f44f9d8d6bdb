package cn.ralvitor.ecalendar.group;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * Views of one GroupListAdapter row.
 */
final class GroupItemViewHolder {
    final GroupListAdapter adapter;
    ETNetworkImageView logoView;
    TextView nameView;
    ImageView switchView;

    GroupItemViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
