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

/**
 * Holds the views of one member row; the row listeners reach the activity through it.
 */
final class MemberViewHolder extends RecyclerView.ViewHolder {
    final MembersActivity activity;
    /**
     * Height of the expanded action area, set on each bind; 0 in delete mode.
     */
    public int itemHeight = 0;
    public TextView nameView;
    public TextView subtitleView;
    public TextView headerView;
    public AvatarView avatarView;
    public ETNetworkImageView photoView;
    public ImageView addIcon;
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
        this.nameView = (TextView)view.findViewById(2131427937);
        this.subtitleView = (TextView)view.findViewById(2131427938);
        this.headerView = (TextView)view.findViewById(2131427939);
        this.avatarView = (AvatarView)view.findViewById(2131427935);
        this.photoView = (ETNetworkImageView)view.findViewById(2131427936);
        this.addIcon = (ImageView)view.findViewById(2131427940);
        // Member photos are shown as circles.
        this.photoView.setDisplayMode(ImageDisplayOptions.CIRCLE);
        // This is the area ExpandClickListener opens and closes.
        this.expandLayout = (LinearLayout)view.findViewById(2131427941);
        this.itemLayout = (RelativeLayout)view.findViewById(2131427934);
        this.smsText = (TextView)view.findViewById(2131427942);
        this.callText = (TextView)view.findViewById(2131427943);
        this.addContactText = (TextView)view.findViewById(2131427945);
        this.inviteButton = (TextView)view.findViewById(2131427944);
        this.removeText = (TextView)view.findViewById(2131427946);
    }
}
