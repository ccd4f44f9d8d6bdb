/*
 * Supplies a grid of group members followed by two action cells, add and remove, to an
 * AdapterView. The member list is a capped copy of the group's members, rebuilt by updateMembers;
 * getCount, getItemViewType and getView all assume the two action cells sit right after the last
 * shown member. The action cells get click handlers built with this adapter, which holds the
 * GroupMemberActionListener.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

public final class GroupMemberAdapter extends BaseAdapter {
    private ArrayList<ContactGroupBean.GroupMemberBean> members;
    private Activity activity;
    private int columnCount;
    GroupMemberActionListener listener;

    @Override
    public int getItemViewType(int position) {
        // With n shown members, positions 0 to n-1 are members (type 0), n is the add cell (type
        // 1) and n+1 the remove cell (type 2); with 3 members, positions 3 and 4 are add and
        // remove.
        if (position == members.size() + 1) {
            return 2;
        } else if(position == members.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public GroupMemberAdapter(Activity activity, ContactGroupBean groupBean, int columnCount,
                              GroupMemberActionListener listener) {
        members = new ArrayList<ContactGroupBean.GroupMemberBean>();
        this.activity = activity;
        // The field stores a cap on shown members, not the column count: columnCount*5 cells less
        // the two action cells, so 4 columns give 4*5-2 = 18 members at most.
        this.columnCount = columnCount * 5 - 2;
        this.listener = listener;
        updateMembers(groupBean);
    }

    public final void updateMembers(ContactGroupBean groupBean) {
        members.clear();
        // Above the cap only the first columnCount members are copied and the rest are not shown;
        // clearing first lets this run again on every group change.
        if (groupBean.member.size() > columnCount) {
            for (int i = 0; i < columnCount; i++) {
                members.add(groupBean.member.get(i));
            }
        } else {
            members.addAll(groupBean.member);
        }
    }

    @Override
    public int getCount() {
        // Two cells beyond the members for add and remove, so an empty group still reports 2.
        return members.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a member object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call; it is kept only when a new member view is
        // inflated, otherwise the tagged one replaces it.
        MemberViewHolder holder = new MemberViewHolder(this);
        // Action cells are inflated anew on each call, ignoring convertView, so their views never
        // carry a holder tag.
        if (getItemViewType(position) == 1) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.contact_group_add_layout, null);
            convertView.setOnClickListener(new AddMemberClickListener(this));

        } else if (getItemViewType(position) == 2) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.contact_group_delete_layout, null);
            convertView.setOnClickListener(new RemoveMemberClickListener(this));

        }else if(getItemViewType(position) == 0){
            // A recycled view reaching this branch is a member view, because the AdapterView
            // recycles by the view type reported above.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.group_member_item, null);

                holder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.group_member_avatar);
                holder.avatarImage.setDisplayMode(ImageDisplayOptions.ROUNDED);
                holder.avatarImage.setCornerRadius(4);
                holder.nameText = (TextView) convertView.findViewById(R.id.group_member_name);
                holder.avatarView = (AvatarView) convertView.findViewById(R.id.mav_view);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            holder.nameText.setText(members.get(position).name);
            // A temporary ContactBean lets member data go through the same icon check and avatar
            // drawing as contact rows.
            ContactBean contactBean = new ContactBean();
            contactBean.icon = members.get(position).icon;
            contactBean.phone = members.get(position).phone;
            contactBean.name = members.get(position).name;

            // Both visibilities are set every time because a recycled view may still show the
            // other image.
            if (LocaleUtils.hasIcon(contactBean)) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarView.setVisibility(View.GONE);
                holder.avatarImage.loadImage(contactBean.icon, R.drawable.app_default_commonicon);
            } else {
                holder.avatarImage.setVisibility(View.GONE);
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.avatarView.setContact(contactBean);
            }

        }
        return convertView;
    }
}
