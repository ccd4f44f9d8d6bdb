/*
 * Lists the host activity's contactList as rows of name, phone and picture for choosing reply
 * recipients. Rows are inflated once and then recycled, with a ContactViewHolder kept in each
 * row's tag. Every bind sets all four views, so a recycled row shows only the current contact.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import im.ecloud.ecalendar.R;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

final class SelectReplyPeopleAdapter extends BaseAdapter {
    final SelectReplyPeopleActivity activity;

    SelectReplyPeopleAdapter(SelectReplyPeopleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Reads the live list on every call, so after contactList changes the adapter has to be
        // notified before the list asks for rows again.
        return this.activity.contactList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the ContactBean; the contact has to be read from
        // contactList with that index.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity.context)
                    .inflate(R.layout.adapter_contact4reply, null);
            holder = new ContactViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.member_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.member_subtitle);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.member_avatar);
            holder.iconView = (ETNetworkImageView) convertView.findViewById(R.id.member_photo);
            // Circle display mode is set once at inflation, and recycled rows keep it.
            holder.iconView.setDisplayMode(ImageDisplayOptions.CIRCLE);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated, so the cast holds
            // for rows this adapter created.
            holder = (ContactViewHolder) convertView.getTag();
        }

        ContactBean contact = this.activity.contactList.get(position);
        holder.nameView.setText(LocaleUtils.getDisplayName(contact));
        // A null or empty phone shows the no-phone-number string instead.
        if (!TextUtils.isEmpty(contact.phone)) {
            holder.phoneView.setText(contact.phone);
        } else {
            holder.phoneView.setText(R.string.no_phone_number);
        }

        // Contacts without an icon fall back to the generated avatar
        if (!LocaleUtils.hasIcon(contact)) {
            // Both branches set both views so a recycled row never keeps the last contact's state;
            // the avatar goes INVISIBLE and keeps its space, the icon goes GONE.
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.iconView.loadImage(contact.icon, R.drawable.avatar_placeholder);
        }

        return convertView;
    }
}
