/*
 * Lists contacts that match a search, in the order of a list of unique tags, and resolves each tag
 * through two maps of contacts. Rows reuse the attention-item layout with the invite text always
 * hidden, and with a status icon whose visibility follows setShowInviteButton. updateContacts
 * rebuilds the backing list in place and can be called again with new results.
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
import java.util.HashMap;

public final class SearchResultAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The adapter owns this list; updateContacts clears and refills it and leaves the caller's tag
     * list and maps unchanged.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<>();
    private int[] iconResIds = new int[]{R.drawable.icon_add_8, R.drawable.icon_add_2, R.drawable.icon_add};
    private boolean showInviteButton = true;

    public SearchResultAdapter(Activity activity, ArrayList<String> uniTags, HashMap<String, ContactBean> attentionMap, HashMap<String, ContactBean> nonAttentionMap) {
        this.activity = activity;
        updateContacts(uniTags, attentionMap, nonAttentionMap);
    }

    /**
     * The flag is read only when a row is inflated, so it affects only rows inflated after the
     * call.
     */
    public final void setShowInviteButton(boolean showButton) {
        showInviteButton = showButton;
    }

    // Looks each tag up in the first map, then in the second; tags found in neither are skipped.
    public final void updateContacts(ArrayList<String> uniTags, HashMap<String, ContactBean> attentionMap, HashMap<String, ContactBean> nonAttentionMap) {
        // Example: with tags [a, b, c], where a is only in the second map, b is in both maps and c
        // is in neither, the rows are a (from the second map) and b (from the first map), and c is
        // skipped. Duplicate tags give duplicate rows. This method does not notify the list, so a
        // caller changing data on an adapter already on screen must call notifyDataSetChanged.
        contacts.clear();
        for (int i = 0; i < uniTags.size(); i++) {
            String uniTag = uniTags.get(i);
            if (attentionMap.containsKey(uniTag)) {
                contacts.add(attentionMap.get(uniTags.get(i)));
            } else if (nonAttentionMap.containsKey(uniTag)) {
                contacts.add(nonAttentionMap.get(uniTags.get(i)));
            }
        }
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int pos) {
        return pos;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        SearchItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_contact_attention_item, null);
            holder = new SearchItemHolder(this);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_thumb);
            holder.iconView = (ETNetworkImageView) convertView.findViewById(R.id.iv_thumb2);
            holder.iconView.setDisplayMode(ImageDisplayOptions.AVATAR);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.inviteView = (TextView) convertView.findViewById(R.id.tv_invite);
            holder.inviteView.setVisibility(View.GONE);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.statusView.setVisibility(showInviteButton ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }
        ContactBean contact = contacts.get(pos);
        holder.nameView.setText(LocaleUtils.getDisplayName(contact));
        holder.phoneView.setText(LocaleUtils.getSubtitle(activity, contact));
        if (!LocaleUtils.hasIcon(contact)) {
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.iconView.loadImage(contact.icon, R.drawable.person_default_image);
        }
        // contact.status indexes the three icons, so it must be 0, 1 or 2.
        holder.statusView.setImageResource(iconResIds[contact.status]);
        // The height is fixed to list_item_height_56 on every bind, whatever the layout declares.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.list_item_height_56));
        convertView.setLayoutParams(params);
        return convertView;
    }
}
