package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;

/**
 * The date and time picked in the one-time picker of a custom reminder.
 */
class FriendListener implements FriendFragmentListener {
	private final DiyNoticeActivity activity;

	FriendListener(DiyNoticeActivity activity) {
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
