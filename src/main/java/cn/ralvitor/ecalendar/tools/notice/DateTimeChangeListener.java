package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DayFragment;
import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;

/**
 * The date and time picked in a picker of a timed reminder: the date picker (yearly or daily
 * cycle) or the year picker (one-time reminder).
 */
class DateTimeChangeListener implements DayFragment, FriendFragmentListener {
	private final ByTimeNoticeActivity activity;

	DateTimeChangeListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int year, int month, int date, int hour, int minute) {
		activity.noticeData.year = year;
		activity.noticeData.month = month;
		activity.noticeData.date = date;
		activity.noticeData.hour = hour;
		activity.noticeData.minute = minute;
		activity.selectDateView.setText(activity.noticeData.getDateText());
		activity.selectTimeView.setText(activity.noticeData.getTimeText());
	}
}
