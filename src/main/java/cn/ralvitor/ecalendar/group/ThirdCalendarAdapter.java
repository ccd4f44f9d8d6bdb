/*
 * Lists third-party calendar services, one row per ThirdCalendarItem with a rounded logo and a
 * name. ThirdCalendarConfigHandler creates it and calls setItems before attaching it, since
 * getCount reads the list's size. Rows reuse inflated views through a holder kept in the view tag.
 */
package cn.ralvitor.ecalendar.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

final class ThirdCalendarAdapter extends BaseAdapter
{
    /**
     * Holds the holder of the row being bound; it is reassigned on every getView call.
     */
    private ThirdCalendarViewHolder holder;
    private ArrayList<ThirdCalendarItem> items;
    final ThirdCalendarConfigActivity activity;

    ThirdCalendarAdapter(ThirdCalendarConfigActivity activity)
    {
        this.activity = activity;
    }

    public final void setItems(ArrayList<ThirdCalendarItem> items)
    {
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(activity.activityContext).inflate(R.layout.adapter_third_calendar, null);
            holder = new ThirdCalendarViewHolder(this);
            holder.logoView = (ETNetworkImageView)view.findViewById(R.id.iv_logo);
            holder.logoView.setDisplayMode(ImageDisplayOptions.ROUNDED);
            holder.logoView.setCornerRadius(10);
            holder.nameView = (TextView)view.findViewById(R.id.textView1);
            LinearLayout l = (LinearLayout)view.findViewById(R.id.ll_manage_group_item);
            // Blocking descendant focus lets the whole row keep receiving list clicks.
            l.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.setTag(holder);
        }
        else
        {
            holder = (ThirdCalendarViewHolder)view.getTag();
        }

        ThirdCalendarItem item = items.get(position);
        holder.nameView.setText(item.name);
        // -1 is passed as the placeholder argument, where GroupListAdapter passes a drawable
        // resource.
        holder.logoView.loadImage(item.image, -1);
        return view;
    }
}
