/*
 * Binds a flat list of contacts, row i showing contacts.get(i) in the sorted-contact row layout.
 * Each row shows a status icon picked by contact.status, either a loaded photo or a generated
 * avatar, the raw phone, and the display name, with the extra tag text always hidden. It has no
 * section headers, click handlers or view types, and item and id are just the position.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

public final class GroupDeleteContactAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ContactBean> contacts = new ArrayList<>();
    /**
     * Indexed directly by contact.status, so only statuses 0 to 2 have an icon; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] statusIcons = {R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7};

    public GroupDeleteContactAdapter(Activity activity, ArrayList<ContactBean> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.contacts.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built on every call, but it is kept only when a new view is inflated; a
        // recycled view replaces it with the holder stored in its tag.
        SimpleContactViewHolder holder = new SimpleContactViewHolder(this);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.mycontact_item_for_sort, (ViewGroup) null);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.imageView_status);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.imageView_photo_def);
            holder.photoImage = (ETNetworkImageView) convertView.findViewById(R.id.imageView_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.textView_phone);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag);
            convertView.setTag(holder);
        } else {
            holder = (SimpleContactViewHolder) convertView.getTag();
        }
        ContactBean contact = this.contacts.get(position);
        holder.statusIcon.setImageResource(this.statusIcons[contact.status]);
        // Display mode and corner radius are applied on every bind, recycled views included,
        // rather than once at inflation.
        holder.photoImage.setDisplayMode(ImageDisplayOptions.AVATAR);
        holder.photoImage.setCornerRadius(4);
        if (!LocaleUtils.hasIcon(contact)) {
            holder.photoImage.setVisibility(8);
            holder.avatarView.setVisibility(0);
            holder.avatarView.setContact(contact);
        } else {
            holder.photoImage.setVisibility(0);
            holder.avatarView.setVisibility(4);
            holder.photoImage.loadImage(contact.icon, R.drawable.default_photo);
        }
        // Shows the raw phone string; InviteContactListAdapter shows formatted text from getPhoneText
        // instead.
        holder.phoneView.setText(contact.phone);
        holder.nameView.setText(contact.getDisplayName());
        // The tag text is never used in this list, so it is hidden on every bind.
        holder.tagView.setVisibility(8);
        // Every row gets the same fixed height from resources, as in InviteContactListAdapter.
        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.activity.getResources().getDimensionPixelSize(R.dimen.exhibition_item_height)));
        return convertView;
    }
}
