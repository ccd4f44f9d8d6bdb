/*
 * Holds the photo, name and composite avatar views of one group row for InviteContactListAdapter,
 * stored as the row's tag and reused on recycle.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.GroupAvatarView;

final class GroupViewHolder {
    public ETNetworkImageView avatarImage;
    public TextView groupName;
    public GroupAvatarView groupAvatar;
    final InviteContactListAdapter adapter;

    GroupViewHolder(InviteContactListAdapter adapter) {
        this.adapter = adapter;
        return;
    }
}
