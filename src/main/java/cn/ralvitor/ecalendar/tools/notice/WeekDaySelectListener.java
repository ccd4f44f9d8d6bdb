package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.WeekDayItem;
import cn.ralvitor.ecalendar.tools.picker.WeekListener;

/**
 * The weekday of a weekly reminder: for a timed reminder the day (week bit) and time picked in
 * the week picker; for a friend reminder a weekday tapped in the weekday dialog is checked or
 * unchecked.
 */
class WeekDaySelectListener implements WeekListener, AdapterView.OnItemClickListener {
	private ByTimeNoticeActivity byTime;
	private FriendNoticeSettingActivity friend;

	WeekDaySelectListener(ByTimeNoticeActivity activity) {
		byTime = activity;
	}

	WeekDaySelectListener(FriendNoticeSettingActivity activity) {
		friend = activity;
	}

	@Override
	public void onIntervalChanged(int interval, int hour, int minute) {
		byTime.noticeData.cycleWeek = interval;
		byTime.noticeData.hour = hour;
		byTime.noticeData.minute = minute;
		byTime.selectTimeView.setText(byTime.noticeData.getTimeText());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WeekDayItem item = (WeekDayItem) friend.weekItems.get(position);
		item.selected = !item.selected;
		friend.weekBits[position] = (byte) (item.selected ? '1' : '0');
		if (parent.getAdapter() instanceof android.widget.BaseAdapter) {
			((android.widget.BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}
}
