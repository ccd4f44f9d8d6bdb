/*
 * Holds the views of one expandable member row in MembersActivity's list, looked up once from the
 * inflated layout. Click listeners receive this holder so they can reach both the row's views and
 * the owning activity. During binding, MembersAdapter writes itemHeight, which ExpandClickListener
 * uses as the height to open the action area.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;
import im.ecloud.ecalendar.R;

final class MemberViewHolder extends RecyclerView.ViewHolder {
    final MembersActivity activity;
    /**
     * Pixel height of the open action area for the bound member: 0 in delete mode, otherwise the
     * action rows plus padding.
     */
    public int itemHeight = 0;
    public TextView nameView;
    public TextView subtitleView;
    public TextView headerView;
    public AvatarView avatarView;
    public ETNetworkImageView photoView;
    /**
     * Depending on the bind, this icon is the expand/collapse toggle or, for pending members and
     * in delete mode, the remove control.
     */
    public ImageView addIcon;
    /**
     * The collapsible action area; both binding and the height animations set its layout height
     * directly.
     */
    public LinearLayout expandLayout;
    public RelativeLayout itemLayout;
    public TextView smsText;
    public TextView callText;
    public TextView addContactText;
    public TextView inviteButton;
    public TextView removeText;

    public MemberViewHolder(MembersActivity activity, View view) {
        super(view);
        this.activity = activity;
        this.nameView = (TextView)view.findViewById(R.id.member_name);
        this.subtitleView = (TextView)view.findViewById(R.id.member_subtitle);
        this.headerView = (TextView)view.findViewById(R.id.member_header);
        this.avatarView = (AvatarView)view.findViewById(R.id.member_avatar);
        this.photoView = (ETNetworkImageView)view.findViewById(R.id.member_photo);
        this.addIcon = (ImageView)view.findViewById(R.id.item_action_image);
        // Network photos are drawn in circle display mode.
        this.photoView.setDisplayMode(ImageDisplayOptions.CIRCLE);
        this.expandLayout = (LinearLayout)view.findViewById(R.id.member_expand_layout);
        this.itemLayout = (RelativeLayout)view.findViewById(R.id.member_item_layout);
        this.smsText = (TextView)view.findViewById(R.id.member_sms);
        this.callText = (TextView)view.findViewById(R.id.member_call);
        this.addContactText = (TextView)view.findViewById(R.id.member_add_contact);
        this.inviteButton = (TextView)view.findViewById(R.id.member_invite);
        this.removeText = (TextView)view.findViewById(R.id.member_remove);
    }
}
