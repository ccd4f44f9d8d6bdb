package cn.ralvitor.ecalendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows TestActionBarActivity's entries by name.
 */
final class ActivityListAdapter extends BaseAdapter {
  final TestActionBarActivity activity;
  final List items;

  ActivityListAdapter(TestActionBarActivity activity, List items) {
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
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
    }
    ((TextView) convertView).setText(((ActivityItem) items.get(position)).name);
    return convertView;
  }
}
