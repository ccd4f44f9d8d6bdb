package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

/**
 * Holds one member cell's views; stored as the cell's tag.
 */
final class MemberViewHolder {
    ETNetworkImageView avatarImage;
    TextView nameText;
    AvatarView avatarView;
    final GroupMemberAdapter adapter;

    MemberViewHolder(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
