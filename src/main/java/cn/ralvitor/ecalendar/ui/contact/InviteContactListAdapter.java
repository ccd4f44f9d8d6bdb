/*
 * Feeds a sticky-header list made of three consecutive ranges: groups, then recent contacts from
 * recentKeys, then the rest from otherKeys. Both key lists resolve through the shared contacts
 * map. getView, getHeaderView, getHeaderId and getPositionForHeaderId each repeat the same offset
 * arithmetic, so changing the range order means changing all four. Group rows are view type 0 with
 * their own layout and holder, and every contact row is type 1. Header ids are -1 for groups, 0
 * for recent contacts, and a first-character value for the rest.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.GroupAvatarView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;
import java.util.HashMap;

// Lists groups first, then recent contacts, then the remaining contacts sorted by letter.
public final class InviteContactListAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private Activity activity;
    private HashMap<String, ContactBean> contacts;
    private ArrayList<ContactGroupBean> groups;
    private ArrayList<String> otherKeys;
    private ArrayList<String> recentKeys;
    /**
     * Read only when a contact row is inflated, so changing it later affects newly inflated rows
     * while recycled ones keep their old visibility.
     */
    private boolean showStatusIcon = true;
    /**
     * Indexed by contact.status; only statuses 0 to 2 have an icon.
     */
    private int[] statusIcons = {R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7};
    private ContactListCallback callback;

    public InviteContactListAdapter(Activity activity, HashMap<String, ContactBean> contacts, ArrayList<String> other, ArrayList<String> recent, ArrayList<ContactGroupBean> groups, ContactListCallback callback) {
        this.activity = activity;
        this.contacts = contacts;
        this.otherKeys = other;
        this.recentKeys = recent;
        this.groups = groups;
        this.callback = callback;
    }

    public final void setShowStatusIcon(boolean showStatusIcon) {
        this.showStatusIcon = showStatusIcon;
    }

    /**
     * With 2 groups, positions 0 and 1 are group rows and position 2 is the first contact.
     */
    public final boolean isGroupItem(int position) {
        return position < this.groups.size();
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // With 2 groups, 3 recent and 10 other contacts, this gives 15 rows.
        return this.groups.size() + this.recentKeys.size() + this.otherKeys.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getItemViewType(int position) {
        // The view type follows only the range, so both contact ranges share one layout.
        return isGroupItem(position) ? 0 : 1;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getViewTypeCount() {
        return 2;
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
        InviteContactViewHolder holder;
        GroupViewHolder gHolder;
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                gHolder = new GroupViewHolder(this);
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.mycontact_item_group, (ViewGroup) null);
                gHolder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.imageView_photo);
                gHolder.avatarImage.setDisplayMode(ImageDisplayOptions.AVATAR);
                gHolder.avatarImage.setCornerRadius(4);
                gHolder.groupName = (TextView) convertView.findViewById(R.id.textView_group_name);
                gHolder.groupAvatar = (GroupAvatarView) convertView.findViewById(R.id.avatar);
                convertView.setTag(gHolder);
            } else {
                gHolder = (GroupViewHolder) convertView.getTag();
            }
            ContactGroupBean groupBean = this.groups.get(position);
            gHolder.avatarImage.loadImage(groupBean.icon, R.drawable.group_default);
            gHolder.groupName.setText(groupBean.name);
            // Only rebuild the group avatar when the group or its member count changed
            Object tag = gHolder.groupAvatar.getTag();
            // Group 7 with 5 members gives "7_5", stored on the avatar view's tag for the
            // comparison below.
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(groupBean.groupId));
            sb.append("_");
            sb.append(String.valueOf(groupBean.member.size()));
            String sign = sb.toString();
            if (tag == null || !((String) tag).equals(sign)) {
                gHolder.groupAvatar.setAvatars(groupBean.getGroupAvatars(4));
                gHolder.groupAvatar.setTag(sign);
            }
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.mycontact_item_for_sort, (ViewGroup) null);
                holder = new InviteContactViewHolder(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.textView_phone);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.imageView_status);
                holder.avatarView = (AvatarView) convertView.findViewById(R.id.imageView_photo_def);
                holder.photoImage = (ETNetworkImageView) convertView.findViewById(R.id.imageView_photo);
                holder.photoImage.setDisplayMode(ImageDisplayOptions.AVATAR);
                holder.tagView = (TextView) convertView.findViewById(R.id.tag);
                // Visibility is fixed here at inflation from showStatusIcon, not on each bind.
                if (this.showStatusIcon) {
                    holder.statusIcon.setVisibility(0);
                } else {
                    holder.statusIcon.setVisibility(8);
                }
                convertView.setTag(holder);
            } else {
                holder = (InviteContactViewHolder) convertView.getTag();
            }
            ContactBean contact = null;
            // With 2 groups and 3 recent keys, position 4 maps to recentKeys index 2 and position
            // 5 to otherKeys index 0.
            if (position < this.recentKeys.size() + this.groups.size()) {
                contact = this.contacts.get(this.recentKeys.get(position - this.groups.size()));
            } else {
                contact = this.contacts.get(this.otherKeys.get((position - this.recentKeys.size()) - this.groups.size()));
            }
            // Fills a missing icon from phoneIconMap, writing it into the shared bean.
            if (TextUtils.isEmpty(contact.icon) && !TextUtils.isEmpty(contact.phone) && LocaleUtils.phoneIconMap.containsKey(contact.phone)) {
                contact.icon = LocaleUtils.phoneIconMap.get(contact.phone);
            }
            holder.nameView.setText(contact.getDisplayName());
            holder.phoneView.setText(LocaleUtils.getSubtitle(this.activity, contact));
            if (!LocaleUtils.hasIcon(contact)) {
                holder.photoImage.setVisibility(8);
                holder.avatarView.setVisibility(0);
                holder.avatarView.setContact(contact);
            } else {
                holder.photoImage.setVisibility(0);
                holder.avatarView.setVisibility(4);
                holder.photoImage.loadImage(contact.icon, R.drawable.default_photo);
            }
            holder.statusIcon.setImageResource(this.statusIcons[contact.status]);
            // The notice applies only to contacts from source "LOCAL" whose phone is in
            // phoneStatusMap: status 0 shows it, and any other value hides and clears it. A null
            // source makes equals throw.
            if (LocaleUtils.phoneStatusMap.containsKey(contact.phone) && contact.source.equals("LOCAL")) {
                if (LocaleUtils.phoneStatusMap.get(contact.phone).intValue() == 0) {
                    holder.tagView.setVisibility(0);
                    holder.tagView.setText(R.string.notice_local_not_active);
                } else {
                    holder.tagView.setVisibility(8);
                    holder.tagView.setText("");
                    MLog.i(contact.phone + "已激活");
                }
            } else {
                // Hidden for every other contact, so a recycled row never keeps an earlier notice.
                holder.tagView.setVisibility(8);
            }
            // Every contact row is forced to the same resource height at full width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.activity.getResources().getDimensionPixelSize(R.dimen.exhibition_item_height)));
        }
        return convertView;
    }

    @Override // cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.section_header, (ViewGroup) null);
            holder = new HeaderViewHolder(this);
            holder.letterView = (TextView) convertView.findViewById(R.id.section_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Header text follows the same ranges: the group title string, the recent-contacts string,
        // or the upper-cased first character of fullSpell.
        String letter = "";
        if (position < this.groups.size()) {
            letter = this.activity.getString(R.string.contact_groups);
        } else if (position < this.recentKeys.size() + this.groups.size()) {
            letter = this.activity.getString(R.string.recent_contacts);
        } else {
            letter = this.contacts.get(this.otherKeys.get((position - this.recentKeys.size()) - this.groups.size())).fullSpell.substring(0, 1).toUpperCase();
        }
        holder.letterView.setText(letter);
        return convertView;
    }

    @Override // cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter
    public final long getHeaderId(int position) {
        // With 2 groups and 3 recent keys, positions 0–1 give -1, positions 2–4 give 0, and later
        // rows give their contact's getFirstChar2Long.
        return position < this.groups.size() ? -1L : position < this.recentKeys.size() + this.groups.size() ? 0L : this.contacts.get(this.otherKeys.get((position - this.recentKeys.size()) - this.groups.size())).getFirstChar2Long();
    }

    public final int getPositionForHeaderId(long sectionIndex) {
        // Id 0 returns position 0, the top of the list, without scanning.
        if (sectionIndex == 0) {
            return 0;
        }
        // Scans only the otherKeys range, so the group id -1 never matches and returns -1 along
        // with any unknown id.
        for (int i = this.recentKeys.size() + this.groups.size(); i < getCount(); i++) {
            if (sectionIndex == this.contacts.get(this.otherKeys.get((i - this.recentKeys.size()) - this.groups.size())).getFirstChar2Long()) {
                return i;
            }
        }
        return -1;
    }
}
