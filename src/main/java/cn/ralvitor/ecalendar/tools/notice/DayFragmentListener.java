package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DateChangeListener;
import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;

/**
 * The date and time picked in the date picker or the one-time picker of a custom reminder.
 */
class DayFragmentListener implements DateChangeListener, FriendFragmentListener {
	private final DiyNoticeActivity activity;

	DayFragmentListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int year, int month, int date, int hour, int minute) {
		activity.notice.year = year;
		activity.notice.month = month;
		activity.notice.date = date;
		activity.notice.hour = hour;
		activity.notice.minute = minute;
		activity.selectDateText.setText(activity.notice.getDateText());
		activity.selectTimeText.setText(activity.notice.getTimeText());
	}
}
