package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

/**
 * The views of one GroupDeleteContactAdapter row.
 */
final class SimpleContactViewHolder {
    final GroupDeleteContactAdapter owner;
    ImageView statusIcon;
    AvatarView avatarView;
    ETNetworkImageView photoImage;
    TextView nameView;
    TextView phoneView;
    TextView tagView;

    SimpleContactViewHolder(GroupDeleteContactAdapter owner) {
        this.owner = owner;
    }
}
