/*
 * Holds one contact-group row's views and turns a tap anywhere on the row into onGroupClick with
 * the row's adapter position.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.GroupAvatarView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 通讯录群组ViewHolder
 */
public final class ContactGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ContactGroupAdapter adapter;
    ETNetworkImageView avatarView;
    GroupAvatarView groupAvatarView;
    TextView nameView;
    private ContactGroupClickListener listener;

    public ContactGroupViewHolder(ContactGroupAdapter adapter, View view, ContactGroupClickListener listener) {
        super(view);
        this.adapter = adapter;
        this.listener = listener;
        this.nameView = (TextView) view.findViewById(R.id.tv_calendar_archvie_time);
        this.avatarView = (ETNetworkImageView) view.findViewById(R.id.iv_more_icon);
        // The single icon is drawn round with a corner radius of 4.
        this.avatarView.setDisplayMode(ImageDisplayOptions.ROUND);
        this.avatarView.setCornerRadius(4);
        this.groupAvatarView = (GroupAvatarView) view.findViewById(R.id.iv_calendar_archive_typeicon);
        view.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The adapter's listener is read at click time rather than this holder's stored copy, so a
        // listener replaced on the adapter later is the one called. With no listener the tap does
        // nothing.
        if (this.adapter.listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed or a layout is pending, and that value is passed on as is.
            this.adapter.listener.onGroupClick(getAdapterPosition());
        }
    }
}
