package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.appinfo.AddressItem;

import java.util.ArrayList;

/**
 * The places of TaskPlaceSelectActivity: the keyword results, page after page, or the given nearby
 * or recent places; name and address.
 */
final class PlaceSearchAdapter extends BaseAdapter {
    final TaskPlaceSelectActivity activity;
    final ArrayList items;

    PlaceSearchAdapter(TaskPlaceSelectActivity activity) {
        this(activity, new ArrayList());
    }

    PlaceSearchAdapter(TaskPlaceSelectActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /** Adds a page of results. */
    @SuppressWarnings("unchecked")
    void appendList(ArrayList page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        AddressItem item = (AddressItem) items.get(position);
        view.setText(item.address == null || item.address.length() == 0 ? item.name : item.name + "\n" + item.address);
        return view;
    }
}
