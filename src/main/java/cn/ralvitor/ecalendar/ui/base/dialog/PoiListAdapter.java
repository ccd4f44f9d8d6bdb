/*
 * Adapter showing each PoiInfo in items as a title above an address. LocationPickerDialog fills
 * items and calls notifyDataSetChanged. getView recycles rows through a PoiHolder kept in each
 * view's tag.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.PoiInfo;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public final class PoiListAdapter extends BaseAdapter {
	/**
	 * Filled and cleared directly by LocationPickerDialog and PickerHandler. getCount and getView
	 * read it live, so each change needs notifyDataSetChanged afterwards.
	 */
	ArrayList<PoiInfo> items = new ArrayList<PoiInfo>();
	Context context;
	/**
	 * Shared across getView calls and pointed at the current row's holder each time.
	 */
	private PoiHolder holder;

	public PoiListAdapter(Context context) {
		this.context = context;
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
	public final long getItemId(int id) {
		// The position serves as the id.
		return id;
	}

	@Override
	public final View getView(int position, View view, ViewGroup vg) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_poiresult, null);
			holder = new PoiHolder(this);
			holder.title = ((TextView) view.findViewById(R.id.poi_title));
			holder.detail = ((TextView) view.findViewById(R.id.poi_detail));

			view.setTag(holder);
		} else {
			holder = (PoiHolder) view.getTag();
		}
		PoiInfo poi = items.get(position);
		holder.title.setText(poi.title);
		// address holds the comma-joined snippet, area and city built in onPoiSearched.
		holder.detail.setText(poi.address);
		return view;
	}
}
