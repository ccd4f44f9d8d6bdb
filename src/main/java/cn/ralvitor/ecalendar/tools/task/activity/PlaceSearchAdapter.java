package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.appinfo.AddressItem;

import java.util.ArrayList;

/**
 * The keyword results of TaskPlaceSelectActivity, page after page: name and address.
 */
final class PlaceSearchAdapter extends BaseAdapter {
    final TaskPlaceSelectActivity activity;
    final ArrayList items = new ArrayList();

    PlaceSearchAdapter(TaskPlaceSelectActivity activity) {
        this.activity = activity;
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
