/*
 * Caches the name, phone, avatar and icon views of one reply-people row, so
 * SelectReplyPeopleAdapter finds them once per inflated row and reuses them through the row's tag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

final class ContactViewHolder {
    TextView nameView;
    TextView phoneView;
    AvatarView avatarView;
    ETNetworkImageView iconView;
    final SelectReplyPeopleAdapter adapter;

    ContactViewHolder(SelectReplyPeopleAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
