package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ChooseRingActivity's entries: folders as "name/", rings with their size.
 */
final class FileListAdapter extends BaseAdapter {
	final ChooseRingActivity activity;
	private final List list;

	FileListAdapter(ChooseRingActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setPadding(24, 24, 24, 24);
		FileItem item = (FileItem) list.get(position);
		view.setText(item.type == 6 || item.type == 7 ? item.name + "/" : item.name + (item.size.length() > 0 ? "  " + item.size : ""));
		return view;
	}
}
