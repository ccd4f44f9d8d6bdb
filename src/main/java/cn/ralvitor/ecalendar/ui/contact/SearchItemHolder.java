package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

/**
 * The views of one SearchResultAdapter row.
 */
final class SearchItemHolder {
    final SearchResultAdapter owner;
    AvatarView avatarView;
    ETNetworkImageView iconView;
    TextView nameView;
    TextView phoneView;
    TextView inviteView;
    ImageView statusView;

    SearchItemHolder(SearchResultAdapter owner) {
        this.owner = owner;
    }
}
