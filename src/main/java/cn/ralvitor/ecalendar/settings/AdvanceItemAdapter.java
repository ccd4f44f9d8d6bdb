package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * SettingNoticeAdvanceActivity's advances, each checked when chosen.
 */
final class AdvanceItemAdapter extends BaseAdapter {
	final SettingNoticeAdvanceActivity owner;
	ArrayList<AdvanceItem> items = new ArrayList<AdvanceItem>();

	AdvanceItemAdapter(SettingNoticeAdvanceActivity owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: (CheckedTextView) View.inflate(owner, android.R.layout.simple_list_item_multiple_choice, null);
		view.setText(items.get(position).name);
		view.setChecked(items.get(position).selected);
		return view;
	}
}
