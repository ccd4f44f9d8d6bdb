package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.WeekDayItem;

/**
 * A tapped weekday of a custom reminder's weekday dialog is checked or unchecked.
 */
class WeekSelectListener implements AdapterView.OnItemClickListener {
	private final DiyNoticeActivity activity;

	WeekSelectListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WeekDayItem item = (WeekDayItem) activity.alarmItems.get(position);
		item.selected = !item.selected;
		if (parent.getAdapter() instanceof android.widget.BaseAdapter) {
			((android.widget.BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}
}
