/*
 * Caches the child views of one contact row for InviteContactListAdapter; it is set as the row's
 * tag at inflation and read back when a recycled view arrives, so findViewById runs once per row
 * view.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

public final class InviteContactViewHolder {
    public AvatarView avatarView;
    public TextView nameView;
    public TextView phoneView;
    public ETNetworkImageView photoImage;
    public ImageView statusIcon;
    public TextView tagView;
    final InviteContactListAdapter adapter;

    public InviteContactViewHolder(InviteContactListAdapter adapter) {
        this.adapter = adapter;
    }
}
