/*
 * Backs the manage-groups list with a mutable list of TaskItem groups, one row per item with a
 * circular logo, the name and a visibility switch. Rows reuse inflated views through a holder kept
 * in the view tag. Each switch gets a GroupItemClickListener bound to its row position, and case
 * 1234 in GroupMessageHandler reads the item back by position through getItem. setItems and
 * removeItem change the data without notifying, so callers follow them with notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskItem;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

final class GroupListAdapter extends BaseAdapter
{
    /**
     * Holds the holder of the row being bound; it is reassigned on every getView call and used
     * only within it.
     */
    private GroupItemViewHolder holder;
    private ArrayList<TaskItem> items;
    final ManageGroupActivity activity;

    public GroupListAdapter(ManageGroupActivity activity, ArrayList<TaskItem> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    public final void setItems(ArrayList<TaskItem> items)
    {
        this.items = items;
    }

    public final void removeItem(TaskItem item)
    {
        // Removal matches by TaskItem.equals; if nothing matches, the list is unchanged.
        items.remove(item);
    }

    public final ArrayList<TaskItem> getItems()
    {
        return items;
    }

    public final TaskItem getItemAt(int pos)
    {
        return items.get(pos);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_manage_calendars, null);
            holder = new GroupItemViewHolder(this);
            holder.logoView = (ETNetworkImageView)view.findViewById(R.id.iv_logo);
            holder.logoView.setDisplayMode(ImageDisplayOptions.CIRCLE);
            holder.nameView = (TextView)view.findViewById(R.id.textView1);
            holder.switchView = (ImageView)view.findViewById(R.id.iv_recom);
            LinearLayout l = (LinearLayout)view.findViewById(R.id.ll_manage_group_item);
            // Blocking descendant focus lets the row itself keep receiving list clicks even though
            // it contains the switch view.
            l.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.setTag(holder);
        }
        else
        {
            holder = (GroupItemViewHolder)view.getTag();
        }

        TaskItem item = items.get(position);
        holder.nameView.setText(item.name);

        // A null or empty image URL shows the placeholder directly; otherwise the same placeholder
        // is passed to loadImage.
        if (TextUtils.isEmpty(item.image))
        {
            holder.logoView.setImageResource(R.drawable.group_logo_placeholder);
        }
        else
        {
            holder.logoView.loadImage(item.image, R.drawable.group_logo_placeholder);
        }

        holder.switchView.setVisibility(View.VISIBLE);
        // Here visible 1 picks group_switch_on. The 1234 handler sets the other image when the switch
        // is tapped, before the toggle takes effect.
        holder.switchView.setImageResource(item.visible == 1 ? R.drawable.group_switch_on : R.drawable.group_switch_off);
        // A new listener is made on every bind so that a recycled view refers to its current
        // position.
        holder.switchView.setOnClickListener(new GroupItemClickListener(this, position));
        return view;
    }
}
