package cn.ralvitor.ecalendar.tools.mc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

/**
 * Shows the DayCells of one month in MCResult's seven-column grid, each on its colour.
 */
public class DayAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DayCell> cells;

	public DayAdapter(Context context, MCResult result, ArrayList<DayCell> cells) {
		this.context = context;
		this.cells = cells;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CalendarUtils.dipToPx(context, 36)));
		}
		DayCell cell = cells.get(position);
		tv.setText(cell.text);
		tv.setBackgroundColor(cell.color);
		tv.setTextColor(cell.color == Color.TRANSPARENT ? Color.DKGRAY : Color.WHITE);
		return tv;
	}
}
