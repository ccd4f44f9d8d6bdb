/*
 * ListView adapter for CalendarEvent rows showing title, date text and a reminder line derived
 * from the first advance value. It uses the view-holder pattern: a new row stores its
 * EventViewHolder as its tag, and recycled rows fetch it back. setItems swaps the list but does
 * not itself call notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.EBaseAdapter;

import java.util.ArrayList;

public final class EventListAdapter extends EBaseAdapter {
    /**
     * Shared across getView calls, so it only refers to the row currently being built.
     */
    private EventViewHolder holder;
    private ArrayList<CalendarEvent> items = new ArrayList();
    private Activity activity;

    public EventListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            this.holder = new EventViewHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.xiaomi_emoji_no_result_contact, null);
            this.holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            this.holder.dateView = (TextView) convertView.findViewById(R.id.tv_item_date);
            this.holder.remindView = (TextView) convertView.findViewById(R.id.tv_remind_time);
            convertView.setTag(this.holder);
        } else {
            this.holder = (EventViewHolder) convertView.getTag();
        }
        CalendarEvent item = this.items.get(position);
        this.holder.nameView.setText(item.title);
        this.holder.dateView.setText(item.dateText);
        // Only advances[0] is read, so it must have at least one element. A value of 0 shows the
        // on-time text, 1 shows notify_minute, and any other value, such as 15, is formatted into
        // remind_by_local as 15.
        if (item.advances[0] == 0) {
            this.holder.remindView.setText(this.activity.getString(R.string.notify_on_time));
        } else if (item.advances[0] == 1) {
            this.holder.remindView.setText(this.activity.getString(R.string.notify_minute));
        } else {
            this.holder.remindView.setText(this.activity.getString(R.string.remind_by_local, new Object[]{Integer.valueOf(item.advances[0])}));
        }
        return convertView;
    }

    public final void setItems(ArrayList<CalendarEvent> items) {
        // A null list is ignored and the current items stay. A non-null list is kept by reference.
        if (items != null) {
            this.items = items;
        }
    }
}
