package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.appinfo.AddressItem;

import java.util.ArrayList;

/**
 * The nearby or recent places of TaskPlaceSelectActivity: name and address.
 */
final class PlaceNearbyAdapter extends BaseAdapter {
    final TaskPlaceSelectActivity activity;
    final ArrayList items;

    PlaceNearbyAdapter(Activity context, ArrayList items, TaskPlaceSelectActivity activity) {
        this.activity = activity;
        this.items = items;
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
