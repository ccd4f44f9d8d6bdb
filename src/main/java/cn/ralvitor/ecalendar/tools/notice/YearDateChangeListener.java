package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;

/**
 * The one-time reminder's date and time picked in the year picker of a timed reminder.
 */
class YearDateChangeListener implements FriendFragmentListener {
	private final ByTimeNoticeActivity activity;

	YearDateChangeListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int year, int month, int date, int hour, int minute) {
		activity.noticeData.year = year;
		activity.noticeData.month = month;
		activity.noticeData.date = date;
		activity.noticeData.hour = hour;
		activity.noticeData.minute = minute;
		activity.selectDateView.setText(activity.noticeData.getDateString());
		activity.selectTimeView.setText(activity.noticeData.getTimeString());
	}
}
