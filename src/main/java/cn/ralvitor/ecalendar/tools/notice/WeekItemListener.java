package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped weekday of a timed greeting's weekday dialog is checked or unchecked.
 */
class WeekItemListener implements AdapterView.OnItemClickListener {
	private final TimingGreetingActivity activity;

	WeekItemListener(TimingGreetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean selected = !activity.weekDayItems.get(position).selected;
		activity.weekDayItems.get(position).selected = selected;
		activity.weekBits[position] = (byte) (selected ? '1' : '0');
		if (parent.getAdapter() instanceof android.widget.BaseAdapter) {
			((android.widget.BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}
}
