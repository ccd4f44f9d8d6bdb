/*
 * Holds one contact row for ContactListAdapter and fills it from a ContactBean: name, phone,
 * either a loaded icon or a drawn avatar, and in editable lists a status icon. In editable mode
 * the whole row is clickable and reports its adapter position to the adapter's listener.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.viewholder.ItemViewHolder;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public final class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,ItemViewHolder<ContactBean> {
    final ContactListAdapter adapter;
    private ETNetworkImageView iconView;
    private TextView nameText;
    private AvatarView avatarView;
    private TextView phoneText;
    private ImageView statusIcon;
    
    public ContactViewHolder(ContactListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameText = (TextView) view.findViewById(R.id.contACT_name);
        phoneText = (TextView) view.findViewById(R.id.contACT_phone);
        iconView = (ETNetworkImageView) view.findViewById(R.id.group_member_avatar);
        avatarView = (AvatarView) view.findViewById(R.id.mav_view);
        // The status view and the row click exist only in the editable layout, so bind checks the
        // same flag before touching statusIcon.
        if (adapter.editable) {
            statusIcon = (ImageView) view.findViewById(R.id.contACT_status);
            view.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(adapter.itemListener!=null){
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
            // pending; the listener receives that value as it is.
            adapter.itemListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public void bind(int position, ContactBean item) {
        // A null item leaves whatever the recycled row showed before, since nothing is cleared.
        if(item != null){

            nameText.setText(item.getDisplayName());
            // A null or empty phone is written as an empty string, so a recycled row never keeps
            // an earlier contact's number.
            phoneText.setText(!TextUtils.isEmpty(item.phone) ? item.phone : "");

            iconView.setDisplayMode(ImageDisplayOptions.ROUNDED);
            iconView.setCornerRadius(4);

            // Reads the item again from adapter.items at this position, which is the same object
            // passed in as item from onBindViewHolder; exactly one of the two image views is left
            // visible.
            if (LocaleUtils.hasIcon(adapter.items.get(position))) {
                avatarView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.loadImage(item.icon, R.drawable.app_default_commonicon);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                avatarView.setContact(adapter.items.get(position));

            }

            if (adapter.editable) {
                // status is used as an index into statusIcons, so it must lie in 0 to 2.
                statusIcon.setImageResource(adapter.statusIcons[item.status]);
            }
        }

    }
}
