/*
 * RecyclerView adapter showing one row per ContactGroupBean: a round icon, the group name and a
 * composite avatar. The click listener passed to the constructor is stored here, and each
 * ContactGroupViewHolder reads it when its row is tapped.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

import java.util.ArrayList;

public final class ContactGroupAdapter extends RecyclerView.Adapter {
    ContactGroupClickListener listener;
    private Context context;
    private ArrayList<ContactGroupBean> groups = new ArrayList();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the row layout's root are
        // ignored.
        return new ContactGroupViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_calendar_archive, null), this.listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactGroupViewHolder viewHolder = (ContactGroupViewHolder) holder;
        ContactGroupBean groupbean = this.groups.get(position);
        viewHolder.avatarView.loadImage(groupbean.icon, R.drawable.person_default);
        viewHolder.nameView.setText(groupbean.name);
        // The row's position is stored as its tag.
        viewHolder.itemView.setTag(Integer.valueOf(position));
        Object tag = viewHolder.groupAvatarView.getTag();
        // The composite avatar is rebuilt only when the cache key changes. The key is
        // "<groupId>_<memberCount>", so group 42 with 3 members gives "42_3", and a recycled
        // holder already tagged "42_3" keeps its avatars. Only the id and the member count feed
        // the key, and member must not be null.
        String cacheKey = new StringBuilder(String.valueOf(groupbean.groupId)).append("_").append(groupbean.member.size()).toString();
        if (tag == null || !((String) tag).equals(cacheKey)) {
            viewHolder.groupAvatarView.setAvatars(groupbean.getGroupAvatars(4));
            viewHolder.groupAvatarView.setTag(cacheKey);
        }
    }

    /**
     * The list is kept by reference, replacing the field's initial empty list, so the caller's
     * later changes appear after a notify.
     */
    public ContactGroupAdapter(Context context, ArrayList<ContactGroupBean> groups, ContactGroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }
}
